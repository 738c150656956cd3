package beldenex.com.parasoft.instrumentation.core.api;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Classpath of the instrumented classes, used to resolve common super classes when frames are
 * computed.
 */
public class ClasspathContainer {

    private final List<URI> _uris;

    private ClasspathContainer(List<URI> uris) {
        _uris = uris;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * @return true when the classpath has entries to load classes from
     */
    public boolean isURI() {
        return !_uris.isEmpty();
    }

    public List<URI> getURIList() {
        return _uris;
    }

    public static class Builder {

        private final List<URI> _uris = new ArrayList<URI>();

        private Builder() {
        }

        public Builder add(List<File> files) {
            for (File file : files) {
                _uris.add(file.toURI());
            }
            return this;
        }

        public ClasspathContainer build() {
            return new ClasspathContainer(new ArrayList<URI>(_uris));
        }
    }
}
