/*
 * Plain data holder for one row of ResultLinearLayout: a title, a content string and a tag of any
 * type, all set in the constructor.
 */
package com.unionpay.kalefu.ui;

final class ResultItem
{
  String content;
  Object tag;
  String title;

  final ResultLinearLayout layout;

  public ResultItem(ResultLinearLayout layout, String title, String content, Object tag)
  {
    this.layout = layout;
    this.title = title;
    this.content = content;
    this.tag = tag;
  }
}
