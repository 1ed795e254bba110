/*
 * Forwards native-ad callbacks for a_2 to the listener held in b. Each format callback wraps its
 * ad in a new c or b before passing it on, the error code goes through unchanged, and each
 * remaining callback maps to one listener method.
 */
package com.google.a.a;

import com.google.android.gms.ads.internal.client.a;

final class f extends com.google.android.gms.ads.a_2
  implements com.google.android.gms.ads.formats.f, com.google.android.gms.ads.formats.h, a
{
  final a_2 a;
  final com.google.android.gms.ads.b.h b;

  public f(a_2 adapter, com.google.android.gms.ads.b.h listener) {
    this.a = adapter;
    this.b = listener;
  }

  public final void a(com.google.android.gms.ads.formats.g ad)
  {
    this.b.a(new c(ad));
  }

  public final void a(com.google.android.gms.ads.formats.e ad)
  {
    this.b.a(new b(ad));
  }

  /**
   * The only callback that is not forwarded.
   */
  public final void a() {  }

  public final void a(int errorCode) {
    this.b.c(errorCode);
  }

  public final void b() {
    this.b.k();
  }

  public final void c() {
    this.b.l();
  }

  public final void d() {
    this.b.m();
  }

  public final void e() {
    this.b.n();
  }
}
