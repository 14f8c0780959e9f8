package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreHorizontalVerticalTransformation;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.ListConverter;

import java.util.List;

/**
 * The composition of one or more horizontal and vertical transformation steps to go from a source SpatialReference to a target SpatialReference.
 */
public final class HorizontalVerticalTransformation extends DatumTransformation {
    
    private final CoreHorizontalVerticalTransformation mCoreHorizontalVerticalTransformation;
    private HorizontalVerticalTransformation mInverse;
    private List<HorizontalVerticalTransformationStep> mHorizontalVerticalTransformationSteps;
    
    /**
     * Creates a transformation from the given steps.
     *
     * @param horizontalVerticalTransformationSteps The HorizontalVerticalTransformationStep items to combine.
     * @return newly built HorizontalVerticalTransformation object
     */
    public static HorizontalVerticalTransformation create(Iterable<HorizontalVerticalTransformationStep> horizontalVerticalTransformationSteps) {
        return createFromInternal(toCoreTransformation(horizontalVerticalTransformationSteps));
    }
    
    /**
     * Creates a transformation from a single step.
     *
     * @param step The HorizontalVerticalTransformationStep to transform the geometry.
     * @return newly built HorizontalVerticalTransformation object
     */
    public static HorizontalVerticalTransformation create(HorizontalVerticalTransformationStep step) {
        // Checked here because the single step is dereferenced directly. The iterable overload
        // checks its argument inside toCoreTransformation instead.
        Preconditions.checkNotNull(step, "horizontalVerticalTransformationStep");
        return createFromInternal(new CoreHorizontalVerticalTransformation( step.getInternal() ));
    }
    

    /**
     * The same core object is passed to the superclass and also kept here typed, so getInternal
     * can return it without a cast.
     */
    private HorizontalVerticalTransformation(CoreHorizontalVerticalTransformation coreHorizontalVerticalTransformation) {
        super(coreHorizontalVerticalTransformation);
        mCoreHorizontalVerticalTransformation = coreHorizontalVerticalTransformation;
    }

    /**
     *
     * @return List of HorizontalVerticalTransformationStep items that is part of the parent HorizontalVerticalTransformation instance.
     */
    public List<HorizontalVerticalTransformationStep> getSteps() {
        // The steps are converted once, on first request, and cached. Later calls return the same
        // list instance.
        if (mHorizontalVerticalTransformationSteps == null) {
            mHorizontalVerticalTransformationSteps = ExtensionListConverter.fromCoreArray(mCoreHorizontalVerticalTransformation.getSteps());
        }
        return mHorizontalVerticalTransformationSteps;
    }

    /**
     * Returns the inverse of this HorizontalVerticalTransformation or null if there is no inverse.
     * The inverse HorizontalVerticalTransformation is created lazily upon request.
     *
     * @return Inverse of this HorizontalVerticalTransformation or null if no inverse is available
     */
    @Override
    public HorizontalVerticalTransformation getInverse() {
        // The inverse is cached once it has been built. A null inverse is not cached, so the core
        // call is retried on each request until one is returned.
        if (mInverse == null) {
            // The cast assumes the core inverse of a horizontal-vertical transformation is itself
            // a CoreHorizontalVerticalTransformation.
            mInverse = createFromInternal((CoreHorizontalVerticalTransformation) mCoreHorizontalVerticalTransformation.getInverse());
        }
        return mInverse;
    }

    private static CoreHorizontalVerticalTransformation toCoreTransformation(Iterable<HorizontalVerticalTransformationStep> horizontalVerticalTransformationSteps) {
        Preconditions.checkNotNull(horizontalVerticalTransformationSteps, "horizontalVerticalTransformationSteps");
        // The core array built here is handed to the core transformation and is not disposed in
        // this class, unlike the vectors in GeometryEngine.
        CoreArray coreArray = ListConverter.toCoreArray(horizontalVerticalTransformationSteps, HorizontalVerticalTransformationStep.class);
        CoreHorizontalVerticalTransformation coreTransformation = new CoreHorizontalVerticalTransformation(coreArray);
        return coreTransformation;
    }

    public static HorizontalVerticalTransformation createFromInternal(CoreHorizontalVerticalTransformation coreTransformation) {
        // A null core transformation yields null, which is how getInverse reports that no inverse
        // exists.
        return coreTransformation != null ? new HorizontalVerticalTransformation(coreTransformation) : null;
    }

    @Override
    public CoreHorizontalVerticalTransformation getInternal() {
        return mCoreHorizontalVerticalTransformation;
    }
}
