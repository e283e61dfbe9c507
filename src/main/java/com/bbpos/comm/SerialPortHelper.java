package com.bbpos.comm;

/**
 * Holder of the serial port the native serial_port library opens.
 */
final class SerialPortHelper {
}
