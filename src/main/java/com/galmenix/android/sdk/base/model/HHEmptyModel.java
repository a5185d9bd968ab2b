/*
 * Serializable model with no fields, for replies that carry nothing.
 */
package com.galmenix.android.sdk.base.model;

import java.io.Serializable;

public class HHEmptyModel implements Serializable {
}
