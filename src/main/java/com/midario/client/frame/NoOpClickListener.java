/*
 * Dialog click listener whose click does nothing; BaseActivity shares one instance as
 * noOpListener.
 */
package com.midario.client.frame;

import android.content.DialogInterface;

final class NoOpClickListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
