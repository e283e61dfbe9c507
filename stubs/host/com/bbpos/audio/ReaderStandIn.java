package com.bbpos.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the audio-jack card reader (host side, tests and the launcher only). It hears what
 * EmvSwipeController plays through Robolectric's AudioTrack shadow, demodulates it with the SDK's
 * own tone modem, answers each command from its own state (KSNs, csn, keys, the card presented) and
 * plays the answer back into the AudioRecord shadow. Commands and payloads are the ones the audio
 * SDK's tasks send; see ResponseHandler for the replies it reads.
 */
public final class ReaderStandIn implements ShadowAudioTrack.OnAudioDataWrittenListener,
		ShadowAudioRecord.AudioRecordSource {

	/** A test card. A chip card is inserted, a stripe-only card is swiped. */
	public static final class Card {
		public final String pan;
		/** YYMM */
		public final String expiry;
		public final String serviceCode;
		public final String name;
		public final boolean chip;
		public final String[] applications;

		public Card(String pan, String expiry, String serviceCode, String name, boolean chip, String... applications) {
			this.pan = pan;
			this.expiry = expiry;
			this.serviceCode = serviceCode;
			this.name = name;
			this.chip = chip;
			this.applications = applications;
		}

		/** First six and last four digits, the rest masked. */
		public String maskedPan() {
			StringBuilder sb = new StringBuilder(pan.substring(0, 6));
			for (int i = 6; i < pan.length() - 4; i++) {
				sb.append('*');
			}
			return sb.append(pan.substring(pan.length() - 4)).toString();
		}

		String track2() {
			return pan + "=" + expiry + serviceCode + "00000";
		}
	}

	public static final Card CHIP_CARD = new Card("6228480402564890018", "3012", "220", "ZHANG SAN", true, "UNIONPAY DEBIT");
	public static final Card STRIPE_CARD = new Card("6222020200112233445", "2912", "101", "LI SI", false);

	/** The reader's serial number, as the app server knows it. */
	public String csn = "A1B2C3D4E5F60718";
	/** 3DES key (K1 K2) of the reader's field cipher: 3DES/ECB over the zero-padded data, shared with the app server. */
	public String key = "0123456789ABCDEFFEDCBA9876543210";
	public final String uid = "0102030405060708090A0B0C";
	private final byte[] cardKey = hex("0F1E2D3C4B5A69788796A5B4C3D2E1F0");
	private int ksnCounter = 1;
	private int atc = 0x20;

	private Card card;
	private boolean checking = false;
	private byte[] checkRandom = new byte[0];
	private String terminalTime = "000000000000";
	private String amount = "000000000000";
	private String currency = "0156";
	private int transactionType = 0;
	private byte[] emvRandom = new byte[0];
	private byte[] macChain;
	private int corrupt = 0;

	/** Commands heard, in order. */
	public final List<Integer> heard = Collections.synchronizedList(new ArrayList<Integer>());

	private final ToneEncoder decoder = new ToneEncoder(ToneMode.SILENCE, DeviceConfig.toneLowFreq,
			DeviceConfig.toneHighFreq, DeviceConfig.toneAmplitude);
	private final ByteArrayOutputStream outgoing = new ByteArrayOutputStream();
	private byte[] lastFrame;
	private AudioRecord record;
	private int silenceGiven;

	public ReaderStandIn install() {
		ShadowAudioTrack.addAudioDataListener(this);
		ShadowAudioRecord.setSourceProvider(audioRecord -> {
			if (audioRecord != record) {
				record = audioRecord;
				silenceGiven = 0;
			}
			return this;
		});
		return this;
	}

	public void remove() {
		ShadowAudioTrack.removeAudioDataListener(this);
		ShadowAudioRecord.clearSource();
	}

	/** Plugs the reader into the jack, or pulls it out. */
	public void plug(Context context, boolean in) {
		Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
		intent.putExtra("state", in ? 1 : 0);
		intent.putExtra("microphone", in ? 1 : 0);
		context.sendStickyBroadcast(intent);
	}

	/** Inserts a chip card or swipes a stripe card; a card check waiting for it is answered. */
	public synchronized void present(Card card) {
		this.card = card;
		if (checking) {
			answerCheck();
		}
	}

	/** The next frames the reader sends carry a wrong checksum. */
	public synchronized void corruptNext(int frames) {
		corrupt = frames;
	}

	/** The encrypted track 2 the reader reports for a swiped card. */
	public String encryptedTrack2(Card card) {
		return HexUtil.toHexString(encrypt(hex(key), card.track2().getBytes(StandardCharsets.US_ASCII)));
	}

	// ---- hearing the host ----

	@Override
	public void onAudioDataWritten(AudioTrack track, byte[] pcm, AudioFormat format) {
		int channels = format.getChannelCount();
		for (int i = 0; i + channels - 1 < pcm.length; i += channels) {
			if (decoder.processSample((short) (((pcm[i] & 0xff) - 128) << 8))) {
				hear(decoder.getFrame());
			}
		}
	}

	private synchronized void hear(byte[] frame) {
		if (frame.length == 4 && frame[0] == (byte) 0xF1) {
			// The host's acknowledgement; F2 asks for the last frame again.
			if (frame[2] == (byte) 0xF2 && lastFrame != null && lastFrame[0] == frame[1]) {
				play(lastFrame);
			}
			return;
		}
		if (frame.length < 5) {
			return;
		}
		int length = ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
		byte[] summed = new byte[Math.min(frame.length - 1, length + 4)];
		System.arraycopy(frame, 0, summed, 0, summed.length);
		if (frame.length != length + 5 || Checksum.compute(summed) != frame[length + 4]) {
			return;
		}
		byte[] data = new byte[length];
		System.arraycopy(frame, 4, data, 0, length);
		int command = frame[0] & 0xff;
		heard.add(command);
		answer(command, data);
	}

	private void answer(int command, byte[] data) {
		switch (command) {
		case 0x50: // challenge: firmware version 07 0B 63
			send(0x51, hex("070B63"));
			break;
		case 0x08: // device information
			send(0x09, deviceInfo());
			break;
		case 0x2A: // KSNs, uid and csn
			send(0x2B, concat(ksn(1), ksn(2), ksn(3), hex(uid), Arrays.copyOf(hex(csn), 10), new byte[] {(byte) (csn.length() / 2)}, hex(csn)));
			break;
		case 0x7A: // check card: version, mode, timeout, random
			ack(command);
			checkRandom = new byte[data[4] & 0xff];
			System.arraycopy(data, 5, checkRandom, 0, checkRandom.length);
			checking = true;
			if (card != null) {
				answerCheck();
			}
			break;
		case 0x7E: // cancel card check
			checking = false;
			ack(command);
			break;
		case 0x2C: // EMV card data of the inserted card
			if (card != null && card.chip) {
				sendChunked(0x2D, cardData());
			} else {
				send(0x2D, new byte[0]);
			}
			break;
		case 0x86:
		case 0x87: // start EMV
			startEmv(data);
			break;
		case 0x04: // the amount asked for by 0x05
			ack(command);
			amount(data);
			sendApplications();
			break;
		case 0x06: // application chosen (0 cancels)
			ack(command);
			if (data[0] == 0) {
				send(0x11, new byte[] {3});
			} else {
				send(0x25, new byte[0]);
			}
			break;
		case 0x24: // final confirmation
			ack(command);
			if (data[0] == 0) {
				sendChunked(0x0F, onlineRequest());
			} else {
				send(0x11, new byte[] {1});
			}
			break;
		case 0x12: // online result: TLV with 8A, the authorisation response code
			ack(command);
			String result = TlvParser.parse(HexUtil.toHexString(data)).get("8A");
			send(0x11, new byte[] {(byte) ("3030".equals(result) ? 0 : 2)});
			break;
		case 0x0A: // PIN digits, or FE to abort
			if (data.length == 1 && data[0] == (byte) 0xFE) {
				checking = false;
				ack(command);
			} else {
				byte[] block = new byte[] {(byte) (0x20 | data.length), -1, -1, -1, -1, -1, -1, -1};
				for (int i = 0; i < data.length; i++) {
					block[1 + i / 2] = (byte) (i % 2 == 0 ? (data[i] << 4) | 0x0F : (block[1 + i / 2] & 0xF0) | data[i]);
				}
				send(0x41, concat(ksn(1), encrypt(hex(key), block)));
			}
			break;
		case 0x76: // one APDU of a batch: marker, code, time (7 bytes), APDU
			byte[] apdu = new byte[data.length - (data[0] == 0x21 ? 9 : 1)];
			System.arraycopy(data, data.length - apdu.length, apdu, 0, apdu.length);
			byte[] response = concat(apduResponse(data[0] == 0x21 ? data[1] : 0x13, apdu), hex("9000"));
			byte[] reply = new byte[response.length + 3];
			reply[0] = data[0];
			reply[1] = (byte) response.length;
			System.arraycopy(response, 0, reply, 2, response.length);
			reply[reply.length - 1] = (byte) Checksum.computeSum(Arrays.copyOf(reply, reply.length - 1));
			send(0x77, reply);
			break;
		default: // 0x1C, 0x0C, 0x44, 0x80 and the rest are only acknowledged
			ack(command);
		}
	}

	private void answerCheck() {
		checking = false;
		if (card.chip) {
			send(0x7B, new byte[] {1});
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(4);
		out.write(0x01);
		out.writeBytes(ksn(2));
		counted(out, card.maskedPan().getBytes(StandardCharsets.US_ASCII));
		out.writeBytes(card.expiry.getBytes(StandardCharsets.US_ASCII));
		out.writeBytes(card.serviceCode.getBytes(StandardCharsets.US_ASCII));
		counted(out, card.name.getBytes(StandardCharsets.US_ASCII));
		out.write(0);
		out.write(0);
		out.write(card.track2().length());
		counted(out, hex(encryptedTrack2(card)));
		out.write(0);
		out.write(0);
		counted(out, checkRandom);
		// A swipe is answered once: the next card check waits for a card again.
		card = null;
		send(0x7B, out.toByteArray());
	}

	/** Version, mode, time (6 decimal bytes), 01 and the amount block or 00, 00, timeouts, order ID, random. */
	private void startEmv(byte[] data) {
		if (card == null || !card.chip) {
			send(0x87, new byte[] {1});
			return;
		}
		int pos = 2;
		if (data.length > 8) {
			StringBuilder time = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				time.append(String.format(Locale.US, "%02d", data[pos++]));
			}
			terminalTime = time.toString();
			if (data[pos++] == 1) {
				amount(Arrays.copyOfRange(data, pos, pos + 15));
				pos += 15;
			}
			pos++;
			int rest = data.length - pos;
			if (rest >= 12 && 12 + (data[pos + 10] & 0xff) + (data[pos + 11 + (data[pos + 10] & 0xff)] & 0xff) == rest) {
				pos += 10;
			}
			pos += 1 + (data[pos] & 0xff);
			emvRandom = Arrays.copyOfRange(data, pos + 1, pos + 1 + (data[pos] & 0xff));
		}
		send(0x87, new byte[] {0});
		if (data.length > 8 && data[8] == 1) {
			sendApplications();
		} else {
			send(0x05, new byte[0]);
		}
	}

	/** Amount, cashback (6 bytes BCD each), currency (2), type (1). */
	private void amount(byte[] data) {
		amount = HexUtil.toHexString(Arrays.copyOfRange(data, 0, 6));
		currency = HexUtil.toHexString(Arrays.copyOfRange(data, 12, 14));
		transactionType = data[14] & 0xff;
	}

	/** The list goes out in numbered chunks; chunk 1 holds no name. */
	private void sendApplications() {
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		int total = card.applications.length + 1;
		sendRaw(0x07, new byte[] {(byte) total, 1, 0});
		for (int i = 0; i < card.applications.length; i++) {
			header.reset();
			header.write(total);
			header.write(i + 2);
			header.writeBytes(card.applications[i].getBytes(StandardCharsets.US_ASCII));
			header.write(0);
			sendRaw(0x07, header.toByteArray());
		}
	}

	private byte[] cardData() {
		return concat(tlv("C4", card.maskedPan().getBytes(StandardCharsets.US_ASCII)), tlv("5F24", hex(card.expiry + "31")),
				tlv("5F34", hex("01")));
	}

	private byte[] onlineRequest() {
		atc++;
		String date = terminalTime.substring(0, 6);
		byte[] emv = concat(tlv("9F02", hex(amount)), tlv("5F2A", hex(currency)), tlv("9A", hex(date)),
				tlv("9C", new byte[] {(byte) transactionType}), tlv("9F37", Arrays.copyOf(emvRandom, 4)),
				tlv("9F36", new byte[] {0, (byte) atc}), tlv("82", hex("7C00")), tlv("95", hex("0000000000")));
		byte[] arqc = Arrays.copyOf(encrypt(cardKey, pad(emv)), 8);
		String track2 = card.pan + "D" + card.expiry + card.serviceCode + "00000";
		return concat(tlv("C4", card.maskedPan().getBytes(StandardCharsets.US_ASCII)),
				tlv("C5", encrypt(hex(key), card.pan.getBytes(StandardCharsets.US_ASCII))),
				tlv("C6", encrypt(hex(key), track2.getBytes(StandardCharsets.US_ASCII))), tlv("C7", emvRandom), tlv("C0", ksn(3)),
				tlv("5F34", hex("01")), tlv("5F24", hex(card.expiry + "31")), emv, tlv("9F26", arqc), tlv("9F27", hex("80")),
				tlv("9F10", hex("07010103A00000")), tlv("9F1A", hex("0156")), tlv("9F33", hex("E0E1C8")));
	}

	/**
	 * Code 13 encrypts data, 14 a PIN block (06 PPPPPP FFFFFFFF), 15 chains a MAC (80 FA type 00: 5 single,
	 * 7 first, 3 next, 1 last), all under the field key.
	 */
	private byte[] apduResponse(byte code, byte[] apdu) {
		byte[] body = Arrays.copyOfRange(apdu, 5, apdu.length);
		if (code != 0x15) {
			return encrypt(hex(key), body);
		}
		int type = apdu[2];
		if (type == 5 || type == 7 || macChain == null) {
			macChain = new byte[8];
		}
		for (int i = 0; i < body.length; i += 8) {
			macChain = encrypt(hex(key), xor(macChain, Arrays.copyOfRange(body, i, i + 8)));
		}
		return type == 5 || type == 1 ? macChain : new byte[0];
	}

	private byte[] deviceInfo() {
		byte[] info = new byte[74];
		info[1] = 123;
		info[2] = 1;
		info[3] = 0;
		info[4] = 1;
		info[5] = 2;
		info[6] = 9;
		info[7] = 3;
		info[10] = 0x47;
		info[11] = 0x68;
		info[12] = 'a';
		info[13] = 0x07;
		System.arraycopy(concat(ksn(1), ksn(2), ksn(3), hex(uid)), 0, info, 14, 42);
		System.arraycopy(Arrays.copyOf(hex(csn), 10), 0, info, 64, 10);
		return concat(Arrays.copyOf(info, 74), new byte[] {(byte) (csn.length() / 2)}, hex(csn), new byte[] {0x01});
	}

	private byte[] ksn(int key) {
		return hex(String.format(Locale.US, "FFFF98765432%02X%06X", 0xE0 + key, ksnCounter));
	}

	// ---- talking back ----

	private void ack(int command) {
		play(new byte[] {(byte) 0xF1, (byte) command, 0, Checksum.compute(new byte[] {(byte) 0xF1, (byte) command, 0})});
	}

	private void send(int command, byte[] data) {
		sendRaw(command, data);
	}

	/** Sends data in numbered chunks: total, number from 1, then the part. */
	private void sendChunked(int command, byte[] data) {
		int total = Math.max(1, (data.length + 199) / 200);
		for (int i = 0; i < total; i++) {
			byte[] part = Arrays.copyOfRange(data, i * 200, Math.min(data.length, i * 200 + 200));
			sendRaw(command, concat(new byte[] {(byte) total, (byte) (i + 1)}, part));
		}
	}

	private void sendRaw(int command, byte[] data) {
		byte[] frame = new byte[data.length + 5];
		frame[0] = (byte) command;
		frame[2] = (byte) (data.length >> 8);
		frame[3] = (byte) data.length;
		System.arraycopy(data, 0, frame, 4, data.length);
		frame[frame.length - 1] = Checksum.compute(Arrays.copyOf(frame, frame.length - 1));
		lastFrame = frame;
		play(frame);
	}

	private synchronized void play(byte[] frame) {
		if (corrupt > 0) {
			corrupt--;
			frame = frame.clone();
			frame[frame.length - 1] ^= 0x5A;
		}
		byte[] stereo = HexUtil.toTone(frame);
		for (int i = 0; i < stereo.length; i += 2) {
			int sample = ((stereo[i] & 0xff) - 128) << 8;
			outgoing.write(sample & 0xff);
			outgoing.write((sample >> 8) & 0xff);
		}
	}

	@Override
	public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
		byte[] pending;
		synchronized (this) {
			// The SDK skips the first 0.3 s it records; nothing is played before that.
			pending = silenceGiven < 2 * 44100 * 3 / 10 ? new byte[0] : outgoing.toByteArray();
			int count = Math.min(size, pending.length);
			System.arraycopy(pending, 0, buffer, offset, count);
			outgoing.reset();
			outgoing.write(pending, count, pending.length - count);
			if (count > 0) {
				return count;
			}
		}
		// Silence comes in real time, at most 4096 bytes a read; the part the SDK skips comes at once.
		size = Math.min(size, 4096);
		Arrays.fill(buffer, offset, offset + size, (byte) 0);
		silenceGiven += size;
		try {
			Thread.sleep(silenceGiven <= 2 * 44100 * 3 / 10 ? 0 : size / 88);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return size;
	}

	// ---- helpers ----

	private static byte[] tlv(String tag, byte[] value) {
		return concat(hex(tag), new byte[] {(byte) value.length}, value);
	}

	private static void counted(ByteArrayOutputStream out, byte[] bytes) {
		out.write(bytes.length);
		out.writeBytes(bytes);
	}

	private static byte[] pad(byte[] bytes) {
		return Arrays.copyOf(bytes, (bytes.length + 7) / 8 * 8);
	}

	private static byte[] xor(byte[] data, byte[] mask) {
		byte[] result = data.clone();
		for (int i = 0; i < result.length && mask.length > 0; i++) {
			result[i] ^= mask[i % mask.length];
		}
		return result;
	}

	private static byte[] encrypt(byte[] key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(concat(key, Arrays.copyOf(key, 8)), "DESede"));
			return cipher.doFinal(pad(data));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.writeBytes(part);
		}
		return out.toByteArray();
	}

	private static byte[] hex(String hex) {
		return HexUtil.hexToBytes(hex);
	}
}
