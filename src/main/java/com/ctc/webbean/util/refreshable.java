/*
 * An empty marker interface that declares no methods to implement.
 */
package com.ctc.webbean.util;

public interface refreshable
{
}
