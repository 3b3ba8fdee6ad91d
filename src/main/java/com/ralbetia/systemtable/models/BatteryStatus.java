/*
 * Names the battery states used by the models package, from Good to failure kinds.
 */
package com.ralbetia.systemtable.models;

public enum BatteryStatus {
   Cold,
   Dead,
   Good,
   OverHeat,
   OverVoltage,
   Unknown,
   UnspecifiedFailure
}
