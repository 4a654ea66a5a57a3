/*
 * Extends java.text.MessageFormat with static format overloads that take one to eight separate
 * arguments. Each overload passes its arguments unchanged to MessageFormat.format, so the result
 * matches that method for the same pattern and values. The two constructors only forward to the
 * superclass, so instances act as plain MessageFormat objects.
 */
package com.quavero.msg;

import java.text.MessageFormat;
import java.util.Locale;

public class MessageFormatEx extends MessageFormat
{
  
  /**
   * Parses the pattern with the default format locale; a malformed pattern makes the superclass
   * throw IllegalArgumentException.
   */
  public MessageFormatEx(String pattern)
  {
    super(pattern);
  }
  
  public MessageFormatEx(String pattern, Locale locale)
  {
    super(pattern, locale);
  }
  
  /**
   * Because arguments0 has static type Object, an Object[] passed here is wrapped as the single
   * value for {0}. It is not spread over {0}, {1} and so on as a direct call to
   * MessageFormat.format with that array would do.
   */
  public static String format(String pattern, Object arguments0)
  {
    return MessageFormat.format(pattern, arguments0);
  }
  
  public static String format(
    String pattern, Object arguments0, Object arguments1)
  {
    return MessageFormat.format(pattern, arguments0, arguments1);
  }
  
  public static String format(
    String pattern, Object arguments0, Object arguments1, Object arguments2)
  {
    return MessageFormat.format(pattern, arguments0, arguments1, arguments2);
  }
  
  public static String format(String pattern, Object arguments0, Object arguments1, 
    Object arguments2, Object arguments3)
  {
    return MessageFormat.format(pattern, arguments0, arguments1, arguments2, 
      arguments3);
  }
  
  public static String format(
    String pattern, Object arguments0, Object arguments1, Object arguments2, 
    Object arguments3, Object arguments4)
  {
    return MessageFormat.format(pattern, arguments0, arguments1, arguments2, 
      arguments3, arguments4);
  }
  
  public static String format(String pattern, Object arguments0, Object arguments1, 
    Object arguments2, Object arguments3, Object arguments4, Object arguments5)
  {
    return MessageFormat.format(pattern, arguments0, arguments1, arguments2, 
      arguments3, arguments4, arguments5);
  }
  
  public static String format(
    String pattern, Object arguments0, Object arguments1, Object arguments2, 
    Object arguments3, Object arguments4, Object arguments5, Object arguments6)
  {
    return MessageFormat.format(pattern, arguments0, arguments1, arguments2, 
      arguments3, arguments4, arguments5, arguments6);
  }
  
  /**
   * A call with nine or more arguments resolves to the inherited varargs MessageFormat.format.
   */
  public static String format(String pattern, Object arguments0, Object arguments1, 
    Object arguments2, Object arguments3, Object arguments4, Object arguments5, 
    Object arguments6, Object arguments7)
  {
    return MessageFormat.format(pattern, arguments0, arguments1, arguments2, 
      arguments3, arguments4, arguments5, arguments6, arguments7);
  }
}
