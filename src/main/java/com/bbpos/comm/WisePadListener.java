/*
 * Implements the WisePadController listener interface with only a protected no-argument
 * constructor and no members of its own.
 */
package com.bbpos.comm;

import com.bbpos.wisepad.WisePadController;

final class WisePadListener implements WisePadController.WisePadControllerListener {
    protected WisePadListener() {
    }
}
