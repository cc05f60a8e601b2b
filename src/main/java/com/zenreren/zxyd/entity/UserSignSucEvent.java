/*
 * Immutable event that holds one string and is compared by value. The constructor's Kotlin null
 * check throws on null, so suc is always set. equals is true for the same instance or for another
 * UserSignSucEvent with an equal suc, and hashCode hashes suc so equal events match.
 */
package com.zenreren.zxyd.entity;

import kotlin.jvm.internal.Intrinsics;

public final class UserSignSucEvent {
    private final String suc;

    public UserSignSucEvent(String suc) {
        Intrinsics.checkParameterIsNotNull(suc, "suc");
        this.suc = suc;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UserSignSucEvent) {
                UserSignSucEvent retObject = (UserSignSucEvent) o;
                if (Intrinsics.areEqual(this.suc, retObject.suc)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The 0 branch covers a null suc, but the constructor already rejects null.
        return this.suc != null ? this.suc.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "EventUserSignSucEntity(suc=" + this.suc + ")";
    }
}
