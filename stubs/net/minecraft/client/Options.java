// Stand-in for Minecraft's Options: the camera type and the screen-effect scale.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Double> screenEffectScale = new OptionInstance<>(1.0);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Double> m_231924_() { return screenEffectScale; }
    public CameraType getCameraType() { return cameraType; }
    public void m_92157_(CameraType type) { cameraType = type; }
}
