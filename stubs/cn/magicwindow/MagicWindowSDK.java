/*
 * Stand-in for cn.magicwindow.MagicWindowSDK of the MagicWindow SDK (not served by Maven). Keeps
 * the configuration; there is no MagicWindow service to register with.
 */
package cn.magicwindow;

public class MagicWindowSDK {

    private static MWConfiguration configuration;

    public static void initSDK(MWConfiguration config) {
        configuration = config;
    }
}
