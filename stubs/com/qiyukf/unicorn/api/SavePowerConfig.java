/*
 * Stand-in for com.qiyukf.unicorn.api.SavePowerConfig of the Qiyu customer-service SDK (not
 * served by Maven): the power-saving settings, left at their defaults by the app.
 */
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
