/*
 * Two-value enum selecting a module; Config.ModularType defaults to Business.
 */
package com.belvalin.aishare;

public enum ModularConfig {
    Questionnaire,Business
}
