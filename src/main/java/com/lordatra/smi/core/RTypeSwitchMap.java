package com.lordatra.smi.core;

/**
 * Declares no fields or methods.
 */
final class RTypeSwitchMap {
}
