/*
 * Holds a birthday, a gender, keywords, a test-mode flag and a location in private final fields
 * set once by the constructor; nothing here reads them back.
 */
package com.google.a.a;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public final class h
{
  private final Date a;
  private final com.google.a.b b;
  private final Set c;
  private final boolean d;
  private final Location e;

  public h(Date birthday, com.google.a.b gender, Set keywords, boolean testMode, Location location)
  {
    this.a = birthday;
    this.b = gender;
    this.c = keywords;
    this.d = testMode;
    this.e = location;
  }
}
