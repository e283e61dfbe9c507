package com.bbpos.audio;

/**
 * Start mode of the deprecated TransactionController.startWithMode; no mode is named by its callers.
 */
enum LegacyMode {
}
