// Stand-in for the blocks tool's component runtime, which is not served:
// a part of a screen, whose events a form handles.
package com.google.appinventor.components.runtime;

public interface Component {
}
