/*
 * An interface without members, usable only as a type.
 */
package com.ellelia.xtest.common.api.progress;

public interface IProgressMonitor {
}
