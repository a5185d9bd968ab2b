/*
 * Declares the empty TCommand marker interface, which has no members.
 */
package com.galmenix.android.sdk.module.tim;

public interface TCommand {
}
