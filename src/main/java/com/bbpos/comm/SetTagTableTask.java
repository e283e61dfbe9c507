/*
 * Validates a table of tag entries, loads it into shared ResponseHandler state, and then starts
 * sending it entry by entry through the controller. Each entry is a String array keyed by an
 * Integer, and entries are checked in ascending key order. They are copied into parallel arrays,
 * so position k in tagIndexes, tagNames, tagValues and tagLengths describes one entry. Nothing
 * shared changes until every entry passes, so a rejected table leaves the previous one in place.
 * With an audio device attached, the raw table is handed over unchecked.
 */
package com.bbpos.comm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

final class SetTagTableTask implements Runnable {
	private final Hashtable params;
	private ResponseHandler controller;
	
	SetTagTableTask(ResponseHandler controller, Hashtable params) {
		this.controller = controller;
		this.params = params;
	}

	@Override
	public final void run() {
		if (ResponseHandler.commLink == null) {
			ResponseHandler.listener.postError(ErrorCode.COMM_LINK_UNINITIALIZED);
			return;
		}
		
		if (!ResponseHandler.listener.isReady()) {
			ResponseHandler.listener.postEvent10();
			return;
		}
		
		if (ResponseHandler.commLink.getConnectionType() == LinkType.AUDIO && !ResponseHandler.commLink.ready && ReaderController.audioDevice == null) {
			ResponseHandler.commLink.performHandshake();
			if (!ResponseHandler.commLink.ready && ReaderController.audioDevice == null) {
				return;
			}
		}
		
		
		if (ReaderController.audioDevice != null) {
			ReaderController.audioDevice.setAidList(params);
		} else {
			if (params == null || params.size() == 0) {
				ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
				return;
			}
			
			List tempTagNames = new ArrayList();
			List tempTagValues = new ArrayList();
			List tempTagLengths = new ArrayList();
			String[] tempFallbackValues = null;
			
			Object[] tempObjKeys = params.keySet().toArray();
			// Sorting fixes the send order. The keys must be mutually comparable, and the later
			// cast requires Integer keys.
			Arrays.sort(tempObjKeys);
			
			for (int k = 0; k < tempObjKeys.length; k++) {
				String tempStrArray[] = (String[]) params.get(tempObjKeys[k]);
				
				// Every entry needs at least three fields, and only an entry whose first field is
				// 15 may carry more than three.
				if (tempStrArray == null || tempStrArray.length < 3) {
					ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
					return;
				}
				if (!"15".equalsIgnoreCase(tempStrArray[0])) {
					if (tempStrArray.length != 3) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
				}
				for (int j = 0; j < tempStrArray.length; j++) {
					if (tempStrArray[j] == null || tempStrArray[j].length() == 0) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
				}
				
				// Field 0 must be 2 characters, field 1 exactly 14, and field 2 must be hex; field
				// 1 itself is not checked for hex here.
				if (tempStrArray[0].length() != 2) {
					ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
					return;
				}
				if (tempStrArray[1].length() != 14) {
					ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
					return;
				}
				if (!HexUtil.isHex(tempStrArray[2])) {
					ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
					return;
				}
				
				tempTagNames.add(tempStrArray[0]);
				tempTagValues.add(tempStrArray[1]);
				tempTagLengths.add(tempStrArray[2]);
				
				// The fields after index 2 of an entry headed 15 become the fallback values, and
				// each must be hex. If several keys carry 15, the last one in sorted order wins;
				// if none does, the shared fallback array becomes null.
				if (tempStrArray[0].equalsIgnoreCase("15")) {
					tempFallbackValues = new String[tempStrArray.length - 3];
					for (int j = 0; j < tempFallbackValues.length; j++) {
						if (!HexUtil.isHex(tempStrArray[j+3])) {
							ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
							return;
						}
						tempFallbackValues[j] = tempStrArray[j+3];
					}
				}
			}
			
			ResponseHandler.fallbackTagValues = tempFallbackValues;
			
			ResponseHandler.resetTagState();
			ResponseHandler.clearTagCache();
			
			// move the data to member variable
			ResponseHandler.tagIndexes = new int[tempTagLengths.size()];
			for (int k = 0; k < tempObjKeys.length; k++) {
				ResponseHandler.tagIndexes[k] = ((Integer) tempObjKeys[k]).intValue();
			}
			ResponseHandler.tagNames = new String[tempTagNames.size()];
			for (int k = 0; k < tempTagNames.size(); k++) {
				ResponseHandler.tagNames[k] = (String) tempTagNames.get(k);
			}
			ResponseHandler.tagValues = new String[tempTagValues.size()];
			for (int k = 0; k < tempTagValues.size(); k++) {
				ResponseHandler.tagValues[k] = (String) tempTagValues.get(k);
			}
			ResponseHandler.tagLengths = new String[tempTagLengths.size()];
			for (int k = 0; k < tempTagLengths.size(); k++) {
				ResponseHandler.tagLengths[k] = (String) tempTagLengths.get(k);
			}
			ResponseHandler.collectedResults = new Hashtable();
			
			// sendNextTag runs before startTagSequence, and the new arrays and the empty results
			// table must already be in place when it does.
			controller.sendNextTag();
			ResponseHandler.startTagSequence();
		}
	}

}
