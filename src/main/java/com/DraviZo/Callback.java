/*
 * Empty interface with no methods; FinishClickListener only reads a field of this type.
 */
package com.DraviZo;

public interface Callback {

}
