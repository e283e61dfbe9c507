package com.bbpos.comm;

import com.bbpos.audio.CardRecord;

/**
 * One card record as the reader reports it: the audio SDK's CardRecord.
 */
public final class EmvTag extends CardRecord {
}
