/*
 * Carries command packets between the controller and a card reader over audio, Bluetooth or
 * serial, using a small block protocol. sendPacket cuts a packet into blocks of at most
 * maxPacketLength bytes, each framed with a two-byte header, a two-byte big-endian length and a
 * checksum, and arms a ResendTimer that the peer's replies, handled in processIncoming, advance or
 * cancel. processIncoming also joins incoming blocks into one frame for ResponseHandler.parseFrame
 * and, while ready is false, recognises handshake, acknowledgement and reset frames.
 * performHandshake sends the size negotiation and waits on ackLock, so its caller stays blocked
 * until a reply is processed or ReadyRunnable notifies it.
 */
package com.bbpos.comm;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

final class CommLink {

  ReaderController callback;
  ResponseHandler device;
  private BluetoothSocket btSocket;
  private BluetoothGatt btGatt;
  SessionHandler sessionHandler;
  private SendQueueThread heartbeat;
  /**
   * When set on a Bluetooth link, performHandshake first sends a fixed reset packet and waits for
   * its acknowledgement; non-Bluetooth links clear it during the handshake.
   */
  private boolean resetPending;
  /**
   * Notified when a command is queued and when a full response has been reassembled, so a thread
   * waiting on it can send the next command.
   */
  final Object queueLock = new Object();
  /**
   * performHandshake waits on this lock; it is notified by a valid 0x66 acknowledgement, an
   * accepted handshake reply, a framed reset from the device, or ReadyRunnable.
   */
  final Object ackLock = new Object();
  private boolean sending;
  ResendTimer sender;
  /**
   * Holds the bytes and timeout of a suspended resend between pauseSender and resumeSender; this
   * copy is never started itself.
   */
  private ResendTimer pausedSender;
  private ReceiveTimeoutThread receiveTimer;
  private DelayedResetThread serialTimer;
  /**
   * False until a handshake reply is accepted or the constructor gets audio settings; while false,
   * sendPacket handshakes first and processIncoming only looks for handshake-time frames.
   */
  protected boolean ready;
  /**
   * Set by a valid 0x66 acknowledgement; read after the Bluetooth reset packet to decide whether
   * to restart the connection.
   */
  private boolean ackReceived;
  final LinkType connectionType;
  /**
   * Largest block sendPacket will cut; starts at 100 and is replaced by negotiatedPacketLength
   * when the device reports its size.
   */
  int maxPacketLength = 100;
  /**
   * Receive size this side advertises in the handshake request, per link type; the zero entry for
   * NONE makes performHandshake report an error instead.
   */
  protected static final Hashtable<LinkType, Integer> packetSizes = new Hashtable<LinkType, Integer>();
  /**
   * Timeout handed to every ResendTimer for the link type.
   */
  static final Hashtable<LinkType, Integer> sendTimeouts = new Hashtable<LinkType, Integer>();
  /**
   * Upper cap on the negotiated block size per link type, e.g. 120 on BLUETOOTH_4 however large a
   * size the device reports.
   */
  private static Hashtable<LinkType, Integer> payloadLimits = new Hashtable<LinkType, Integer>();
  List<DataPacket> pendingCommands = new ArrayList<DataPacket>();
  /**
   * Outgoing packet cut into blocks; blockIndex names the block now awaiting acknowledgement.
   */
  List<byte[]> blocks = null;
  /**
   * Incoming blocks stored by block number; created when block 0 arrives and dropped once the last
   * block completes the frame.
   */
  private List<byte[]> receivedBlocks = null;
  int sendSequence;
  int blockIndex;
  /**
   * Consecutive bad audio frames; any frame with a good checksum sets it back to 0, and an error
   * is posted only when it reaches exactly 3.
   */
  private int commErrorCount = 0;
  /**
   * On Bluetooth and serial, bytes received but not yet consumed as a frame; new chunks are
   * appended and complete frames cut from the front.
   */
  ByteArrayOutputStream receiveBuffer;
  OutputWriter writer;
  /**
   * Static, so shared by all links: the last accepted payload, compared against retried frames to
   * mark repeats.
   */
  private static byte[] lastPayload = new byte[] {};
  /**
   * Each of these flags lets its audio event be posted once until resetEventFlags clears them.
   */
  private static boolean eventFlagA = false;
  private static boolean eventFlagB = false;
  private static boolean eventFlagC = false;

  static {
    sendTimeouts.put(LinkType.NONE, 0);
    sendTimeouts.put(LinkType.AUDIO, 1000);
    sendTimeouts.put(LinkType.BLUETOOTH_2, 1000);
    sendTimeouts.put(LinkType.BLUETOOTH_4, 2000);
    sendTimeouts.put(LinkType.SERIAL, 1000);
    payloadLimits.put(LinkType.NONE, 0);
    payloadLimits.put(LinkType.AUDIO, 65535);
    payloadLimits.put(LinkType.BLUETOOTH_2, 65535);
    payloadLimits.put(LinkType.BLUETOOTH_4, 120);
    payloadLimits.put(LinkType.SERIAL, 65535);
    packetSizes.put(LinkType.NONE, 0);
    packetSizes.put(LinkType.AUDIO, 250);
    packetSizes.put(LinkType.BLUETOOTH_2, 100);
    packetSizes.put(LinkType.BLUETOOTH_4, 100);
    packetSizes.put(LinkType.SERIAL, 256);
  }

  /**
   * Set by sendPacket for the latest packet: flagMatched when its header is FLAGGED_HEADER,
   * flagCodeMatched when its DF2F tag also holds 8C86.
   */
  static boolean flagMatched = false;
  static boolean flagCodeMatched = false;

  /**
   * Only the audio link is fully built here: it gets its transport, session and send-queue thread,
   * and they are published through AudioLinkState's static fields. Other link types give the
   * controller an UNKNOWN error and ask it to start the matching Bluetooth or serial connection,
   * or else ResponseHandler.closeIfMode is called.
   */
  @SuppressLint("NewApi")
  protected CommLink(ReaderController callback, ResponseHandler device, LinkType arg, Hashtable<String, String> values) {
    this.callback = callback;
    this.device = device;
    connectionType = arg;

    resetPending = false;
    ready = false;
    if (arg == LinkType.AUDIO) {
      this.writer = new AudioTransport(callback, this);
      this.sessionHandler = new AudioSession(this);
      sessionHandler.start();
      AudioLinkState.callback = callback;
      AudioLinkState.device = device;
      AudioLinkState.transport = (AudioTransport) writer;
      AudioLinkState.session = (AudioSession) sessionHandler;

      // Settings given up front let the audio link skip the handshake: ready is set at once and
      // the block size comes from maxSendPacketSize, read as hex.
      if (values != null) {
        String firmwareVersion = values.get("firmwareVersion");
        String productId = values.get("productId");
        String packetFormatId = values.get("packetFormatId");
        String maxSendPacketSize = values.get("maxSendPacketSize");

        ready = true;
        ResponseHandler.lastTransactionTag = productId == null ? "" : productId;

        maxPacketLength = negotiatedPacketLength(maxSendPacketSize);
      }

      heartbeat = new SendQueueThread(CommLink.this);
      heartbeat.start();

      if (arg == LinkType.BLUETOOTH_2 || arg == LinkType.BLUETOOTH_4) {
        new Thread(new HandshakeRunnable(CommLink.this)).start();
      }

    } else if (arg == LinkType.BLUETOOTH_2) {
      callback.postError(ErrorCode.UNKNOWN);
      callback.startBluetoothV2();
    } else if (arg == LinkType.BLUETOOTH_4) {
      callback.postError(ErrorCode.UNKNOWN);
      callback.startBluetoothV4();
    } else if (arg == LinkType.SERIAL) {
      callback.postError(ErrorCode.UNKNOWN);
      callback.startSerial();
    } else {
      callback.postError(ErrorCode.UNKNOWN);
      ResponseHandler.closeIfMode(arg);
    }
  }

  /**
   * Builds a zero-length status frame: byte 0 carries the code, byte 1 the last block index in its
   * high nibble and a block index in its low nibble, then 00 00 and the checksum. E.g. code 6,
   * last 2, index 1 gives 06 21 00 00; code 6 asks the peer to resend that block and code 0
   * acknowledges it, matching how processIncoming reads such frames.
   */
  private void sendStatusPacket(byte firstByte, byte secondByte, byte thirdByte) {
    byte[] packet = new byte[] {0, 0};
    packet[0] |= firstByte;
    packet[1] |= (secondByte & 15) << 4;
    packet[1] |= thirdByte & 15;
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    // AudioLinkState.header is written first and is covered by the checksum.
    if (connectionType == LinkType.AUDIO) output.write(AudioLinkState.header);
    output.write(packet, 0, packet.length);
    output.write(0);
    output.write(0);
    output.write(Checksum.compute(output.toByteArray()));
    this.sendBytes(output.toByteArray());
  }

  /**
   * Sends one command packet, handshaking first if the link is not ready. With
   * ResponseHandler.handshakeOnly set the handshake is the whole job: its result goes out through
   * postEvent5 and nothing is sent. Otherwise only block 0 goes out now; processIncoming sends
   * each later block when the peer acknowledges the one before.
   */
  static void sendPacket(CommLink link, DataPacket packet) {
    if (!link.ready) {
      // ready is read again afterwards because the handshake may have failed.
      link.performHandshake();
      if (ResponseHandler.handshakeOnly) {
        ResponseHandler.finishHandshake();
        if (link.ready) {
          link.callback.postEvent5(true);
          return;
        }
        link.callback.postEvent5(false);
        return;
      }
    }
    if (link.ready) {
      // Records whether this command has the flagged header and whether its TLV body's DF2F tag
      // holds 8C86, ignoring case; any other packet clears both flags.
      if (Arrays.equals(packet.getHeader(), CommandCodes.FLAGGED_HEADER)) {
        flagMatched = true;
        TlvItem item = TlvParser.find(TlvParser.parse(HexUtil.toHex(packet.getBody())), "DF2F");
        if (item.value != null && item.value.equalsIgnoreCase("8C86")) {
          flagCodeMatched = true;
        } else {
          flagCodeMatched = false;
        }
      } else {
        flagMatched = false;
        flagCodeMatched = false;
      }
      // Split the packet into blocks no larger than the negotiated packet length
      byte[] bytes = packet.toBytes();
      link.blocks = new ArrayList<byte[]>();
      // Example: 250 bytes with maxPacketLength 100 give blocks of 100, 100 and 50 bytes.
      for (int offset = 0; offset < bytes.length; offset += link.maxPacketLength) {
        byte[] block = new byte[Math.min(link.maxPacketLength, bytes.length - offset)];
        System.arraycopy(bytes, offset, block, 0, block.length);
        link.blocks.add(block);
      }
      link.blockIndex = 0;
      // The retry copy of block 0, with bit 64 set, is what the timer repeats, so a receiver can
      // tell a repeat from a first send, as processIncoming does. Odd packets get no resend timer.
      byte[] firstPacket = link.buildBlockPacket(false);
      if (!packet.isOdd()) {
        byte[] resendPacket = link.buildBlockPacket(true);
        link.sendSequence = 0;
        // The old timer is cancelled first so the previous packet stops being resent.
        link.stopSender();
        link.sender = new ResendTimer(link, resendPacket, sendTimeouts.get(link.connectionType));
        link.sender.start();
      }
      link.sendBytes(firstPacket);
    }
  }

  /**
   * Turns the device's size, given as hex text, into a block size: subtract 6, then cap by
   * payloadLimits. E.g. "0100" is 256, giving 250 on audio or serial but 120 on BLUETOOTH_4. Null,
   * unparsable text, values of 6 or less, or a non-positive result (NONE's limit is 0) keep
   * maxPacketLength unchanged.
   */
  private int negotiatedPacketLength(String size) {
    if (size != null) {
      try {
        int parsed = Integer.parseInt(size.trim(), 16);
        if (parsed > 6) {
          int length = Math.min(parsed - 6, payloadLimits.get(connectionType));
          if (length > 0) return length;
        }
      } catch (NumberFormatException e) {
      }
    }
    return maxPacketLength;
  }

  /**
   * Re-arms the three one-shot audio events posted from processIncoming.
   */
  protected static void resetEventFlags() {
    eventFlagA = false;
    eventFlagB = false;
    eventFlagC = false;
  }

  /**
   * Frames blocks[blockIndex]: header byte 0 is 0, or 64 for a retry; byte 1 holds the last block
   * index in the high nibble and this index in the low; then the big-endian data length, the data
   * and a checksum over all earlier bytes. E.g. the second of three 100-byte blocks starts 00 21
   * 00 64, its retry 40 21. Four bits hold each index, so indices wrap past 15.
   */
  private byte[] buildBlockPacket(boolean retry) {
    byte[] data = this.blocks.get(this.blockIndex);
    byte[] header = new byte[] {0, 0};
    if (retry) header[0] |= 64;
    header[1] |= (blocks.size() - 1 & 15) << 4;
    header[1] |= blockIndex & 15;
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    if (this.connectionType == LinkType.AUDIO) output.write(AudioLinkState.header);
    output.write(header, 0, header.length);
    output.write(data.length >> 8 & 0xff);
    output.write(data.length & 0xff);
    output.write(data, 0, data.length);
    output.write(Checksum.compute(output.toByteArray()));
    return output.toByteArray();
  }

  /**
   * Frames and status packets leave through here; the controller gets postEvent12 before the
   * writer sends the bytes.
   */
  final void sendBytes(byte[] arg) {
    boolean retry = connectionType == LinkType.AUDIO && (arg[1] & 64) != 0;
    String logMsg = "channel out: " + HexUtil.toHex(arg);
    if (retry) logMsg += "(resend)";
    callback.postEvent12();

    this.writer.write(arg);
  }

  static boolean isDebugEnabled() {
    return false;
  }

  /**
   * Cancels and forgets the pending resend; with no timer it does nothing.
   */
  final void stopSender() {
    if (this.sender != null) {
      ResendTimer.cancel(this.sender);
      this.sender = null;
    }
  }

  /**
   * Returns the link to its unready state: the resend stops, queued commands are dropped and the
   * next sendPacket handshakes again. The send-queue thread is not touched; disconnect and the
   * reset-frame handlers cancel it separately.
   */
  protected final void reset() {
    stopSender();
    this.pendingCommands.clear();
    this.sending = false;
    this.ready = false;
  }

  /**
   * Only changes a timer already running; with none, the value is not kept for the next one.
   */
  protected final void setSenderTimeout(int arg) {
    if (this.sender != null) this.sender.extraDelay = arg;
  }

  /**
   * Queues the command and wakes any thread waiting on queueLock; a rejected command only yields a
   * WAITING_FOR_DEVICE error.
   */
  protected final void enqueueCommand(DataPacket arg) {
    // Ordinary commands are rejected while AudioLinkState.enabled is set; the exempt header and odd
    // packets always queue.
    if (Arrays.equals(arg.getHeader(), CommandCodes.EXEMPT_HEADER) || arg.isOdd() || !AudioLinkState.enabled) {
      this.pendingCommands.add(arg);
      synchronized (this.queueLock) {
        this.queueLock.notify();
      }
    } else {
      callback.postError(ErrorCode.WAITING_FOR_DEVICE);
    }
  }

  /**
   * Consumes received bytes. On Bluetooth and serial each chunk is appended to receiveBuffer and
   * the whole buffer is parsed, so frames may arrive split or several at once; after a frame is
   * cut off with bytes left, the loop runs again on an empty chunk to parse the next one. Audio
   * chunks are parsed alone, one frame per call. Before ready only handshake-time frames count;
   * afterwards each frame is a block or status of the block protocol.
   */
  @SuppressLint("NewApi")
  protected final void processIncoming(byte[] arg) {
    byte[] data = arg;
    while (true) {
      String logMsg = "channel in: " + HexUtil.toHex(data);
      callback.postEvent12();
      boolean appended = false;
      byte[] excess = null;
      // A new ReceiveTimeoutThread replaces the old one on every chunk, so the buffer is cleared
      // only after 500 ms with no input.
      if ((this.connectionType == LinkType.BLUETOOTH_2 || this.connectionType == LinkType.BLUETOOTH_4)) {
        this.receiveBuffer.write(data, 0, data.length);
        data = this.receiveBuffer.toByteArray();
        if (this.receiveTimer != null) this.receiveTimer.cancelled = true;
        this.receiveTimer = new ReceiveTimeoutThread(CommLink.this);
        this.receiveTimer.start();
      } else if (connectionType == LinkType.SERIAL) {
        this.receiveBuffer.write(data, 0, data.length);
        data = this.receiveBuffer.toByteArray();
        if (this.serialTimer != null) DelayedResetThread.cancel(serialTimer);
        this.serialTimer = new DelayedResetThread(CommLink.this);
        this.serialTimer.start();
      }
      if (data.length == 0) return;
      if (!ready) {
        // 0x51 frame: bytes 2 and 3 give the body length, the frame is that plus 4 bytes, and a
        // checksum byte follows. On audio a valid one resets the link, cancels its threads and
        // hands over to ReadyRunnable; other links report FIRMWARE_NOT_SUPPORTED.
        if (data[0] == (byte) 0x51) {
          if (data.length >= 4) {
            int length = (data[2] & 0xff) << 8 | data[3] & 0xff;
            // E.g. body length 3 needs at least 8 bytes, 7 of frame plus the checksum; with fewer,
            // stream links keep the bytes and wait.
            if (data.length >= length + 4 + 1) {
              excess = new byte[length + 4];
              System.arraycopy(data, 0, excess, 0, excess.length);
              if (connectionType == LinkType.BLUETOOTH_2 || connectionType == LinkType.BLUETOOTH_4 || connectionType == LinkType.SERIAL) {
                this.receiveBuffer.reset();
                // Bytes after the checksum stay buffered as the start of the next frame.
                this.receiveBuffer.write(data, excess.length + 1, data.length - excess.length - 1);
                appended = true;
              }
              if (Checksum.compute(excess) == data[excess.length]) {
                if (this.connectionType == LinkType.AUDIO) {
                  reset();
                  if (heartbeat != null) SendQueueThread.cancel(heartbeat);
                  if (this.sender != null) ResendTimer.cancel(this.sender);
                  new Thread(new ReadyRunnable(CommLink.this)).start();
                } else {
                  callback.postError(ErrorCode.FIRMWARE_NOT_SUPPORTED);
                }
              } else {
                callback.postEvent12();
              }
            } else {
              callback.postEvent12();
            }
          }
        } else if (data[0] == (byte) 0x66) {
          if (data.length > 2) {
            int length = data[1] & 0xff;
            if (data.length >= length + 2 + 1) {
              excess = new byte[length + 2];
              System.arraycopy(data, 0, excess, 0, excess.length);
              if (this.connectionType == LinkType.BLUETOOTH_2 || this.connectionType == LinkType.BLUETOOTH_4
                  || this.connectionType == LinkType.SERIAL) {
                this.receiveBuffer.reset();
                this.receiveBuffer.write(data, excess.length + 1, data.length - excess.length - 1);
                appended = true;
              }
              if (Checksum.computeSecond(excess) == data[excess.length]) {
                stopSender();
                ackReceived = true;
                synchronized (this.ackLock) {
                  ackLock.notify();
                }
              }
            } else {
              callback.postEvent12();
            }
          }
        } else if ((this.connectionType == LinkType.BLUETOOTH_2 || this.connectionType == LinkType.BLUETOOTH_4)
            && data[0] == (byte) 0xaa) {
          int sof = 0;
          boolean found = false;
          for (sof = 1; sof < data.length; sof++) {
            if (data[sof] == (byte) 0xbb) {
              // An end marker preceded by an odd number of escape bytes is itself escaped
              int nextByte = 0;
              for (int i = sof - 1; i >= 0; i--) {
                if (data[i] == (byte) 0xcc) {
                  nextByte++;
                } else {
                  break;
                }
              }
              // E.g. in AA 01 CC BB BB the first BB follows one CC and is escaped; the second
              // follows BB, counts no CC and ends the frame.
              if (nextByte % 2 == 0) {
                excess = new byte[sof + 1];
                System.arraycopy(data, 0, excess, 0, excess.length);
                found = true;
                break;
              }
            }
          }
          if (found) {
            stopSender();
            // A framed 0x51 from the device gets a fixed reply, the link's threads and session are
            // stopped, callback.waitForDeviceReady takes over and any handshake waiter is woken.
            if (excess[1] == 0x51) {
              sendBytes(HexUtil.toBytes("AAF151001EBB"));
              reset();
              if (this.heartbeat != null) SendQueueThread.cancel(heartbeat);
              if (this.sender != null) ResendTimer.cancel(this.sender);
              sessionHandler.stop();
              callback.waitForDeviceReady();
              synchronized (this.ackLock) {
                ackLock.notify();
              }
            }
            this.receiveBuffer.reset();
            // No checksum byte follows these frames, so the remainder starts right after 0xBB.
            this.receiveBuffer.write(data, excess.length, data.length - excess.length);
            appended = true;
          }
        } else {
          // Plain frame before ready: only a handshake reply is acted on, a body starting 50 01
          // with its own length at bytes 3 and 4 and its own checksum. Its TLV data gives the
          // product id (D3) and the device's size (DF3A), which set ready and the block size and
          // wake performHandshake.
          if (data.length >= 4) {
            int length = (data[2] & 0xff) << 8 | data[3] & 0xff;
            if (data.length >= length + 4 + 1) {
              excess = new byte[length + 4];
              System.arraycopy(data, 0, excess, 0, excess.length);
              if (this.connectionType == LinkType.BLUETOOTH_2 || this.connectionType == LinkType.BLUETOOTH_4
                  || this.connectionType == LinkType.SERIAL) {
                this.receiveBuffer.reset();
                this.receiveBuffer.write(data, excess.length + 1, data.length - excess.length - 1);
                appended = true;
              }
              if (Checksum.compute(excess) == data[excess.length]) {
                byte[] pkt = new byte[length];
                System.arraycopy(data, 4, pkt, 0, pkt.length);
                if (pkt.length > 2 && pkt[0] == 0x50 && pkt[1] == 0x01 && pkt.length >= 5) {
                  length = (pkt[3] & 0xff) << 8 | pkt[4] & 0xff;
                  if (pkt.length >= length + 5 + 1) {
                    excess = new byte[length + 5];
                    System.arraycopy(pkt, 0, excess, 0, excess.length);
                    if (Checksum.compute(excess) == pkt[excess.length]) {
                      byte[] tlv = new byte[length];
                      System.arraycopy(pkt, 5, tlv, 0, tlv.length);
                      List<TlvItem> items = TlvParser.parse(HexUtil.toHex(tlv));
                      String capabilities = TlvParser.find(items, "D7").value;
                      String productId = TlvParser.find(items, "D3").value;
                      String packetFormatId = TlvParser.find(items, "D4").value;
                      String maxReceivePacketSize = TlvParser.find(items, "DF3A").value;
                      ResponseHandler.lastTransactionTag = productId == null ? "" : productId;
                      ready = true;
                      maxPacketLength = negotiatedPacketLength(maxReceivePacketSize);
                      stopSender();
                      synchronized (this.ackLock) {
                        ackLock.notify();
                      }
                    } else {
                      callback.postEvent12();
                    }
                  } else {
                    callback.postEvent12();
                  }
                }
              } else {
                callback.postEvent12();
              }
            } else {
              // An incomplete frame is only reported on audio; stream links keep the bytes.
              if (this.connectionType == LinkType.AUDIO) callback.postEvent12();
            }
          }
        }
      } else {
        // Once ready, every frame is laid out as buildBlockPacket writes it.
        if (data.length >= 4) {
          int length = (data[2] & 0xff) << 8 | data[3] & 0xff;
          if (data.length >= length + 4 + 1) {
            excess = new byte[length + 4];
            System.arraycopy(data, 0, excess, 0, excess.length);
            if (this.connectionType == LinkType.BLUETOOTH_2 || this.connectionType == LinkType.BLUETOOTH_4
                || this.connectionType == LinkType.SERIAL) {
              this.receiveBuffer.reset();
              this.receiveBuffer.write(data, excess.length + 1, data.length - excess.length - 1);
              appended = true;
            }
            if (Checksum.compute(excess) == data[excess.length]) {
              commErrorCount = 0;
              // Bit 6 of byte 0 is the retry flag and its low three bits the status code; byte 1
              // holds the last and current block indices. E.g. 40 21 is a retry of block 1 of 3
              // with status 0.
              boolean retry = (data[0] >> 6 & 1) == 1;
              byte first = (byte) (data[0] & 7);
              byte last = (byte) (data[1] >> 4 & 15);
              byte current = (byte) (data[1] & 15);
              byte[] payload = new byte[length];
              System.arraycopy(data, 4, payload, 0, payload.length);
              data = payload;
              boolean dupe = false;
              // A retried frame that repeats the last payload is still handled but passed on
              // marked dupe, and it does not fire the audio events again.
              if (retry && lastPayload != null && Arrays.equals(lastPayload, data)) {
                dupe = true;
              }
              lastPayload = data;

              // On block 0 of an audio response, bytes 5 and 6 of DF 3B, DF 3C or DF 3D each post
              // their event once until resetEventFlags.
              if (this.connectionType == LinkType.AUDIO && current == 0 && data.length >= 7 && !dupe) {

                byte checkByte = data[5];
                byte responseByte = data[6];

                if (checkByte == (byte) 0xdf) {
                  if (responseByte == (byte) 0x3b && !eventFlagA) {
                    callback.postEvent3();
                    eventFlagA = true;
                  } else if (responseByte == (byte) 0x3c && !eventFlagB) {
                    callback.postEvent2();
                    eventFlagB = true;
                  } else if (responseByte == (byte) 0x3d && !eventFlagC) {
                    callback.postEvent4();
                    eventFlagC = true;
                  }
                }
              }

              // Status 6 asks for block current again: blockIndex moves back to it and its retry
              // copy is rearmed and sent. Other non-zero codes are ignored.
              if (first == (byte) 6) {
                stopSender();
                blockIndex = current;
                byte[] packet = buildBlockPacket(true);
                stopSender();
                sender = new ResendTimer(CommLink.this, packet, sendTimeouts.get(connectionType));
                sender.start();
                this.sendBytes(packet);
                // Like the end of the loop, each early exit goes round again while buffered bytes
                // remain.
                if (appended && receiveBuffer.size() > 0) {
                  data = new byte[] {};
                  continue;
                }
                return;
              } else if (first != (byte) 0) {
                if (appended && receiveBuffer.size() > 0) {
                  data = new byte[] {};
                  continue;
                }
                return;
              }

              // Status 0 with no data acknowledges the block in flight; the next block goes out
              // with a fresh timer, and after the last one the timer just stays stopped.
              if (first == (byte) 0 && length == 0) {
                // to send the next block

                this.blockIndex++;
                stopSender();
                if (this.blockIndex < this.blocks.size()) {
                  byte[] packet = buildBlockPacket(false);
                  byte[] nextPacket = buildBlockPacket(true);
                  stopSender();
                  sender = new ResendTimer(CommLink.this, nextPacket, sendTimeouts.get(connectionType));
                  sender.start();
                  this.sendBytes(packet);
                }
                if (appended && receiveBuffer.size() > 0) {
                  data = new byte[] {};
                  continue;
                }
                return;
              }

              // Data block: block 0 starts a new list; a later block arriving with no list asks
              // the peer to resend block 0.
              boolean allReceived = false;
              if (current == (byte) 0) {
                if (this.receivedBlocks == null) this.receivedBlocks = new ArrayList<byte[]>();
              } else if (this.receivedBlocks == null) {
                sendStatusPacket((byte) 6, last, (byte) 0);
                if (appended && receiveBuffer.size() > 0) {
                  data = new byte[] {};
                  continue;
                }
                return;
              }
              // A repeat replaces its slot, the next expected block is appended, and a gap
              // requests the first missing block, e.g. with one block stored and block 2 arriving,
              // block 1 is requested. Stored blocks of a multi-block response are acknowledged.
              if (this.receivedBlocks.size() > current) {
                this.receivedBlocks.remove(current);
                this.receivedBlocks.add(current, data);
                if (last > 0) sendStatusPacket((byte) 0, last, current);
              } else if (this.receivedBlocks.size() == current) {
                this.receivedBlocks.add(data);
                if (last > 0) sendStatusPacket((byte) 0, last, current);
              } else {
                sendStatusPacket((byte) 6, last, (byte) this.receivedBlocks.size());
              }
              // Complete when the last index has been stored: with last 2, after blocks 0, 1 and 2
              // the list size 3 exceeds 2.
              if (current == last && current < this.receivedBlocks.size()) allReceived = true;

              if (allReceived) {
                stopSender();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                int i;
                // Blocks stored past last are left out of the joined frame.
                for (i = 0; i < this.receivedBlocks.size(); i++) {
                  if (i <= last) {
                    byte[] block = this.receivedBlocks.get(i);
                    output.write(block, 0, block.length);
                  }
                }
                // Clearing sending and notifying queueLock lets the next command go; both block
                // lists are dropped before parsing.
                this.sending = false;
                synchronized (this.queueLock) {
                  this.queueLock.notify();
                }
                this.receivedBlocks = null;
                blocks = null;

                ResponseHandler.parseFrame(output.toByteArray(), dupe);
              }
            } else {
              callback.postEvent12();
              // Bad checksum: audio counts it, and the third one in a row raises CRC_ERROR; later
              // ones don't repeat it until a good frame resets the count.
              if (this.connectionType == LinkType.AUDIO) {
                commErrorCount++;
                if (commErrorCount == 3) callback.postError(ErrorCode.CRC_ERROR);
              }
            }
          } else {
            // Frame shorter than its length field: audio counts it on the same counter but reports
            // COMM_ERROR.
            if (this.connectionType == LinkType.AUDIO) {
              callback.postEvent12();
              commErrorCount++;
              if (commErrorCount == 3) callback.postError(ErrorCode.COMM_ERROR);
            }
          }
        } else {
          if (this.connectionType == LinkType.AUDIO) {
            callback.postEvent12();
            commErrorCount++;
            if (commErrorCount == 3) callback.postError(ErrorCode.COMM_ERROR);
          }
        }
      }

      // The empty chunk appends nothing, so the next pass reparses what is left in the buffer.
      if (appended) {
        if (receiveBuffer.size() > 0) {
          data = new byte[] {};
          continue;
        } else {
          return;
        }
      } else {
        return;
      }
    } // end while
  }

  /**
   * Stops the link: resets state, cancels the queue and resend threads and the session, then
   * closes the Bluetooth 2 streams and socket or disconnects GATT. Each close has its own try so
   * one failure does not skip the rest.
   */
  @SuppressLint("NewApi")
  protected final void disconnect() {
    reset();
    if (this.heartbeat != null) SendQueueThread.cancel(heartbeat);
    if (this.sender != null) ResendTimer.cancel(this.sender);
    this.sessionHandler.stop();
    if (this.connectionType == LinkType.BLUETOOTH_2) {
      try {
        this.btSocket.getInputStream().close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        this.btSocket.getOutputStream().close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        this.btSocket.close();
        return;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (connectionType == LinkType.BLUETOOTH_4) {
      if (this.btGatt != null) this.btGatt.disconnect();
    }
  }

  protected final LinkType getConnectionType() {
    return connectionType;
  }

  /**
   * Negotiates block sizes and blocks the caller until a reply is processed. On Bluetooth with
   * resetPending a fixed reset packet goes first; if it is not acknowledged, Bluetooth is
   * restarted and no handshake follows. The request advertises packetSizes for this link, e.g. 50
   * 80 00 03, the audio header, 00 64 for BLUETOOTH_2 and a checksum; serial sends a fixed
   * sequence instead.
   */
  protected final void performHandshake() {
    if (connectionType == LinkType.BLUETOOTH_2 || connectionType == LinkType.BLUETOOTH_4) {
      if (resetPending) {
        byte[] packet = HexUtil.toBytes("5507003F0000000101B8");
        stopSender();
        this.sendSequence = 0;
        CommLink.this.sender = new ResendTimer(CommLink.this, packet, sendTimeouts.get(connectionType));
        sender.start();
        // Sending inside the lock keeps the reply's notify from landing before wait starts, since
        // the receiving side can't enter ackLock until wait releases it.
        synchronized (ackLock) {
          sendBytes(packet);
          try {
            ackLock.wait();
          } catch (InterruptedException ign) {}
        }
      }
    }
    if (connectionType == LinkType.BLUETOOTH_2 || connectionType == LinkType.BLUETOOTH_4) {
      if (resetPending && !ackReceived) {
        callback.startBluetoothV2();
        return;
      }
    } else {
      resetPending = false;
    }

    ByteArrayOutputStream packet = new ByteArrayOutputStream();
    if (connectionType == LinkType.SERIAL) {
      packet.write(0x00);
      packet.write(0x00);
      packet.write(0x00);
      packet.write(0x08);
      packet.write(0xd0);
      packet.write(0x00);
      packet.write(0x00);
      packet.write(0x00);
      packet.write(0x02);
      packet.write(0x01);
      packet.write(0x00);
      packet.write(0xdf);
      packet.write(0xc1);
    } else {
      packet.write(0x50);
      packet.write(0x80);
      packet.write(0x00);
      packet.write(0x03);
      packet.write(AudioLinkState.header);
      int maxReceivePacketSize = packetSizes.get(connectionType);
      // NONE has size 0, so no request is sent for it.
      if (maxReceivePacketSize <= 0) {
        callback.postError(ErrorCode.UNKNOWN);
        return;
      }
      packet.write(maxReceivePacketSize >> 8 & 0xff);
      packet.write(maxReceivePacketSize & 0xff);
      packet.write(Checksum.compute(packet.toByteArray()));
    }

    if (connectionType == LinkType.BLUETOOTH_2 || connectionType == LinkType.BLUETOOTH_4) {
      // Frame with 0xAA/0xBB and escape reserved bytes with 0xCC
      byte[] pkt = packet.toByteArray();
      packet.reset();
      packet.write(0xaa);
      // E.g. a payload byte BB goes out as CC BB, the escape that processIncoming counts.
      for (int i = 0; i < pkt.length; i++) {
        if (pkt[i] == (byte) 0xaa || pkt[i] == (byte) 0xbb || pkt[i] == (byte) 0xcc) packet.write(0xcc);
        packet.write(pkt[i]);
      }
      packet.write(0xbb);
    }

    // The timer repeats the framed request until a reply stops it via stopSender.
    stopSender();
    this.sendSequence = 0;
    CommLink.this.sender = new ResendTimer(CommLink.this, packet.toByteArray(), sendTimeouts.get(connectionType));
    sender.start();
    synchronized (ackLock) {
      sendBytes(packet.toByteArray());
      try {
        ackLock.wait();
      } catch (InterruptedException ign) {}
    }

    // With ReaderController.wisePad null, the controller's Bluetooth pending state is cleared for
    // this link type.
    if (ReaderController.wisePad == null) {
      if (connectionType == LinkType.BLUETOOTH_2) {
        callback.resetPending();
      } else if (connectionType == LinkType.BLUETOOTH_4) {
        callback.clearPendingCheck();
      }
    }

  }

  /**
   * Suspends the pending resend, keeping its bytes and timeout in an unstarted copy that
   * resumeSender turns into a new running timer; with nothing pending both do nothing.
   */
  protected final void pauseSender() {
    if (this.sender != null) {
      this.pausedSender = new ResendTimer(CommLink.this, this.sender.data, this.sender.timeoutMs);
      ResendTimer.cancel(this.sender);
      this.sender = null;
    }
  }

  protected final void resumeSender() {
    if (this.pausedSender != null) {
      CommLink.this.sender = new ResendTimer(CommLink.this, this.pausedSender.data, this.pausedSender.timeoutMs);
      this.sender.start();
      this.pausedSender = null;
    }
  }

}
