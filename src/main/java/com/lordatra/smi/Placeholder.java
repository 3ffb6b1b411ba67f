/*
 * Declares an empty final class with no fields or methods.
 */
package com.lordatra.smi;

final class Placeholder {
}
