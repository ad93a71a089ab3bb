// Stand-in for Forge's IEventBus, with its one implementation: listeners by event type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);
    void register(Object target);
    boolean post(Event event);

    static IEventBus create() { return new Bus(); }

    final class Bus implements IEventBus {
        private record Listener(Class<?> type, Consumer<Event> call) {}
        private final List<Listener> listeners = new CopyOnWriteArrayList<>();
        private final List<Class<?>> registered = new CopyOnWriteArrayList<>();

        /** The classes and objects' classes registered with register(). */
        public List<Class<?>> registered() { return registered; }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Consumer<T> listener) {
            Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
            if (type == TypeResolver.Unknown.class) throw new IllegalArgumentException("Cannot resolve the event type of " + listener);
            listeners.add(new Listener(type, (Consumer<Event>) listener));
        }

        /** Registers a class's static @SubscribeEvent methods, or an object's instance ones. */
        @Override
        public void register(Object target) {
            boolean statics = target instanceof Class<?>;
            Class<?> cls = statics ? (Class<?>) target : target.getClass();
            registered.add(cls);
            for (Method m : cls.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
                m.setAccessible(true);
                Object self = statics ? null : target;
                listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                    try {
                        m.invoke(self, e);
                    } catch (ReflectiveOperationException ex) {
                        Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
                        if (cause instanceof RuntimeException re) throw re;
                        throw new RuntimeException(cause);
                    }
                }));
            }
        }

        @Override
        public boolean post(Event event) {
            // Each matching listener runs in the order it was added, even after an earlier one
            // cancels the event, whereas Forge's bus orders listeners by priority and by default
            // skips the rest once the event is cancelled.
            for (Listener l : listeners) if (l.type.isInstance(event)) l.call.accept(event);
            return event.isCanceled();
        }
    }
}
