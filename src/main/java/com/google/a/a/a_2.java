/*
 * Turns a mediation request into one of three ad loads: a view load kept in a_3, a load kept in b,
 * and a native load kept in c. Each load method wraps the caller's listener in a companion class,
 * sets the publisher id, and passes a request built by the private a method from the mediation
 * request and subclass extras. The no-argument a releases all three, while b, c and d act only on
 * a_3. e calls into b without a check, so the second load must run first.
 */
package com.google.a.a;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.internal.util.client.a;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public abstract class a_2 
	implements com.google.android.gms.ads.b.c, com.google.android.gms.ads.b.e, com.google.android.gms.ads.b.g
{
	protected AdView a_3;
    protected com.google.android.gms.ads.g b;
	
	private b_2 c;

	/**
	 * Subclasses build the extras bundle that is attached to every request under the a.a class
	 * key.
	 */
	protected abstract Bundle a(Bundle netExtras, Bundle serverParameters);

    /**
     * Reads the publisher id from the "pubid" key; it is not final, so subclasses can override it.
     */
    public String a(Bundle parameters)
    {
      return parameters.getString("pubid");
    }
    
    /**
     * a_3 gets its own a call before it is dropped, while b and c are only cleared; after the
     * first call, a second call does nothing.
     */
    public final void a()
    {
      if (this.a_3 != null) { this.a_3.a(); this.a_3 = null; }
      if (this.b != null) { this.b = null; }
      if (this.c != null) { this.c = null; }
    }
    
    /**
     * Copies the two size values into a new size object instead of reusing adSize, then sets the
     * id and the listener wrapper; the built request is set last.
     */
    public final void a(Context context, com.google.android.gms.ads.b.d listener, Bundle serverParameters, com.google.android.gms.ads.f adSize, com.google.android.gms.ads.b.a_2 mediationAdRequest, Bundle netExtras) {
      this.a_3 = new AdView(context);
      this.a_3.a(new com.google.android.gms.ads.f(adSize.b(), adSize.a()));
      this.a_3.a(a(serverParameters));
      this.a_3.a(new d(this, listener));
      this.a_3.a(a(context, mediationAdRequest, netExtras, serverParameters));
    }

    /**
     * Copies only the fields that are present: a null date, gender 0, null keywords or null
     * location is skipped, and so is e() equal to -1. Otherwise an e() of 1 gives true and any
     * other value gives false. When f() is true, the value from a.a(context) goes to the builder's
     * b method.
     */
    private com.google.android.gms.ads.d a(Context context, com.google.android.gms.ads.b.a_2 adRequest, Bundle netExtras, Bundle serverParameters)
    {
      com.google.android.gms.ads.e builder = new com.google.android.gms.ads.e();
      Date date = adRequest.a();
      if (date != null) {
        builder.a(date);
      }
      int gender = adRequest.b();
      if (gender != 0) {
        builder.a(gender);
      }
      Set keywords = adRequest.c();
      if (keywords != null) {
        Iterator iter = keywords.iterator();while(true) { if (!iter.hasNext()) break; String keyword = (String)iter.next(); builder.a(keyword); }
      }
      Location location = adRequest.d();
      if (location != null) {
        builder.a(location);
      }
      if (adRequest.f()) {
    	  com.google.android.gms.ads.internal.client.n.a();
        builder.b(a.a(context));
      }
      
      if (adRequest.e() != -1) {
        builder.a(adRequest.e() == 1);
      }
      Bundle extras = a(netExtras, serverParameters);
      builder.a(com.google.a.a.a.a.class, extras);
      return builder.a();
    }

    /**
     * Same steps as the view load but with no size; the object is kept in b so that e can use it
     * later.
     */
    public final void a(Context context, com.google.android.gms.ads.b.f listener, Bundle serverParameters, com.google.android.gms.ads.b.a_2 mediationAdRequest, Bundle netExtras) {
    	
      this.b = new com.google.android.gms.ads.g(context);
      this.b.a(a(serverParameters));
      this.b.a(new e(this, listener));
      this.b.a(a(context, mediationAdRequest, netExtras, serverParameters));
    }

    /**
     * Reads pubid directly instead of through the overridable a(Bundle), so an override has no
     * effect on native loads. Each format listener is added only when its flag is true, and
     * options only when they are non-null.
     */
    public final void a(Context context, com.google.android.gms.ads.b.h listener, Bundle serverParameters, com.google.android.gms.ads.b.l nativeAdRequest, Bundle netExtras) {
      f nativeAdListener = new f(this, listener);
      String pubId = serverParameters.getString("pubid");
      // Las conversiones eligen la sobrecarga de listener que corresponde
      c_2 builder = new c_2(context, pubId).a((com.google.android.gms.ads.a_2) nativeAdListener);
      com.google.android.gms.ads.formats.c options = nativeAdRequest.g();
      if (options != null)
        builder.a(options);
      if (nativeAdRequest.h())
        builder.a((com.google.android.gms.ads.formats.f) nativeAdListener);
      if (nativeAdRequest.i())
        builder.a((com.google.android.gms.ads.formats.h) nativeAdListener);
      // c is stored before the request is sent.
      this.c = builder.a();
      this.c.a(a(context, nativeAdRequest, netExtras, serverParameters));
    }

    /**
     * b and c forward only after a view load and do nothing otherwise.
     */
    public final void b() {
        if (this.a_3 != null)
          this.a_3.b();
      }

      public final void c() {
        if (this.a_3 != null)
          this.a_3.c();
      }
      
      /**
       * Returns null before the view load and again after a().
       */
      public final View d()
      {
        return this.a_3;
      }
    public final void e() {
    	this.b.b();
    }
}
