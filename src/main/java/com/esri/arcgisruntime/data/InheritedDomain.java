package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.NativeDomain;

/**
 * Domain inherited from parent domain.
 */
public final class InheritedDomain extends Domain {

    /**
     * @param coreDomain {@link NativeDomain} to create
     * from
     * @return {@link InheritedDomain} created from {@link NativeDomain} object, or null if it is null
     */
    public static InheritedDomain createFromInternal(NativeDomain coreDomain) {

        // Not cached: each call makes a new wrapper, so two calls for the same native domain give
        // different objects.
        return coreDomain != null ? new InheritedDomain(coreDomain) : null;
    }

    private InheritedDomain(NativeDomain coreDomain) {

        super(coreDomain);
    }
}
