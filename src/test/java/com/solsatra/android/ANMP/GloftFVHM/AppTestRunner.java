/*
 * JUnit runner named by every test class through RunWith. It keeps Robolectric's default sandbox
 * and only changes which packages the sandbox class loader leaves to the parent loader.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The runner of every test: the sandbox leaves org.apache.http to httpclient (android-all's old
 * copies of some of its classes break it) and the web-services stand-in to the one JVM-wide server.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Packages that are not acquired load outside the per-test sandbox, so their static state
        // is shared by every test in the JVM rather than rebuilt for each one.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("webservices.")
                .build();
    }
}
