package com.teldetor.businesscard.live.player.consts;

/**
 * <player> player constants
 */
public class PlayerConsts {

/*----------------------------------------------------------------------------------------------------------------*/

    /**
     * Max waiting time
     */
    public static final int TIME_OUT = 15000;

/*----------------------------------------------------------------------------------------------------------------*/


}
