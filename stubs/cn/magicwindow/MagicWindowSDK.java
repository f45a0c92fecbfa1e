/*
 * Stand-in for cn.magicwindow.MagicWindowSDK of the MagicWindow SDK (not served by Maven). There is
 * no MagicWindow service to register with.
 */
package cn.magicwindow;

public class MagicWindowSDK {

    public static void initSDK(MWConfiguration config) {
    }
}
