/*
 * Runs performHandshake on its own thread, since that call blocks until a reply.
 */
package com.bbpos.comm;

final class HandshakeRunnable implements Runnable {

  private CommLink channel;

  HandshakeRunnable(CommLink link) {
    this.channel = link;
  }

  @Override
  public final void run() {
    channel.performHandshake();
  }

}
