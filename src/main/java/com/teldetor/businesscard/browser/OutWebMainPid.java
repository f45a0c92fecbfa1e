/*
 * Reuses OutWeb unchanged under a separate activity class and adds nothing.
 */
package com.teldetor.businesscard.browser;

public class OutWebMainPid extends OutWeb {
}
