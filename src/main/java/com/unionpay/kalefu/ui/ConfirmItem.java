/*
 * Holds one row of the confirmation list. The title and content are kept as the char arrays that
 * ErrorLogger.stringToChars returns, and are read back as Strings. The tag holds the row's
 * displayed value, and ConfirmItemAdapter uses the content string to choose the display mode.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

final class ConfirmItem
{
  private char[] content;
  private char[] title;
  private Object tag;

  final PublicConfirmView view;

  public ConfirmItem(PublicConfirmView view, String title, String content, Object tag)
  {
    this.view = view;
    this.title = ErrorLogger.stringToChars(title);
    this.content = ErrorLogger.stringToChars(content);
    this.tag = tag;
  }

  public final String getContent()
  {
    while (true)
    {
      try
      {
        return String.valueOf(this.content);
      }
      catch (Exception e)
      {
      }
      // This is reached when content is null, because String.valueOf(char[]) throws
      // NullPointerException on a null array. ConfirmItemAdapter treats a null result as the
      // plain-value case.
      return null;
    }
  }

  public final Object getTag()
  {
    return this.tag;
  }

  public final String getTitle()
  {
    return String.valueOf(this.title);
  }
}
