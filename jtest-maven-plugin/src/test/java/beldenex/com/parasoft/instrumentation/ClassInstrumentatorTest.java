/*
 * Compiles small Java sources with the system compiler into temporary folders, runs the
 * instrumentators over them and checks the result both on disk and by loading the classes in a
 * class loader with no parent. Metadata runs are read back record by record until the
 * end-of-stream marker. Code runs are exercised by calling Sample.calc(true) and reading the
 * boolean line array that the injected __get_cov_array method returns. Some tests set system
 * properties or switch the instrumentator default, and clearProperties resets them after every
 * test so one test cannot change how the next instruments or runs. The counting runtime class lets
 * tests see how often instrumented code asked for its array.
 */
package beldenex.com.parasoft.instrumentation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import beldenex.com.parasoft.instrumentation.core.api.ClasspathContainer;
import beldenex.com.parasoft.instrumentation.core.api.InstrumentationConfiguration;
import beldenex.com.parasoft.instrumentation.core.main.AddListenerAdapter;
import beldenex.com.parasoft.instrumentation.core.main.HandlerInstrumentator;
import beldenex.com.parasoft.instrumentation.core.main.JUnit4RunnerInstrumentator;
import beldenex.com.parasoft.instrumentation.core.util.NewInstrumentatorUtil;
import beldenex.com.parasoft.instrumentation.data.api.DataFactoryProvider;
import beldenex.com.parasoft.instrumentation.data.api.IClassData;
import beldenex.com.parasoft.instrumentation.data.api.IDataReader;
import beldenex.com.parasoft.instrumentation.data.api.IEndStreamMarker;
import beldenex.com.parasoft.instrumentation.data.api.IMethodData;
import beldenex.org.objectweb.asm.ClassReader;
import beldenex.org.objectweb.asm.ClassWriter;
import beldenex.org.objectweb.asm.tree.AbstractInsnNode;
import beldenex.org.objectweb.asm.tree.ClassNode;
import beldenex.org.objectweb.asm.tree.FieldNode;
import beldenex.org.objectweb.asm.tree.MethodInsnNode;
import beldenex.org.objectweb.asm.tree.MethodNode;
import beldenex.org.objectweb.asm.util.CheckClassAdapter;

public class ClassInstrumentatorTest {

    /** Line 2: class and constructor, 4, 5, 7: calc, 10: Inner.twice. */
    private static final String SAMPLE = "package s;\n"
            + "public class Sample {\n"
            + "  public int calc(boolean b) {\n"
            + "    if (b) {\n"
            + "      return new Inner().twice();\n"
            + "    }\n"
            + "    return -1;\n"
            + "  }\n"
            + "  class Inner {\n"
            + "    int twice() { return 2; }\n"
            + "  }\n"
            + "}\n";

    /** Stand-in for the runtime class the probes call, counting the calls. */
    private static final String FAKE_RUNTIME = "package shaded4jcov.com.parasoft.jtest.runtime;\n"
            + "public class LineCoverage {\n"
            + "  public static int calls;\n"
            + "  public static boolean[] registerClass(int id, String name, int max) { calls++; return new boolean[max + 1]; }\n"
            + "  public static boolean[] getSessionArray(int id, String name, int max) { calls++; return new boolean[max + 1]; }\n"
            + "}\n";

    /**
     * Each test gets fresh folders for sources, compiled classes, metadata files and jars, and the
     * rule deletes them after the test.
     */
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    /**
     * Runs after every test, even a failed one, because the properties and the instrumentator
     * default are process-wide and would otherwise carry into later tests.
     */
    @After
    public void clearProperties() {
        System.clearProperty("jtest.agent.runtimeCoverageHandler");
        System.clearProperty("jtest.agent.enableMultiuserCoverage");
        // Puts the default back to true, since the test-scope test switches it to false.
        NewInstrumentatorUtil.setDefault(true);
    }

    @Test
    public void metadataRunWritesClassDataAndLeavesClassFiles() throws Exception {
        File dir = compile("8", "s/Sample", SAMPLE);
        byte[] original = read(dir, "s/Sample");
        File metadata = new File(_tmp.getRoot(), "metadata.data");

        // collectMetadata only writes class data to the metadata file, so the class files must
        // stay byte for byte as compiled, which the assertion after doWork checks.
        InstrumentationConfiguration cfg = InstrumentationConfiguration.collectMetadata(Collections.singletonList(dir), metadata,
                ClasspathContainer.newBuilder().build());
        // Two classes are processed, Sample and Sample$Inner, because the inner class compiles to
        // its own class file.
        assertEquals(2, new ClassInstrumentator(cfg, ClassInstrumentator.Scope.Code).doWork());
        assertArrayEquals(original, read(dir, "s/Sample"));

        IDataReader reader = DataFactoryProvider.createReader(metadata);
        IClassData sample = null;
        Serializable data;
        // Records are read until the end marker, and every record before it is cast to IClassData,
        // so any other record type would make the test fail with a ClassCastException.
        while (!((data = reader.read()) instanceof IEndStreamMarker)) {
            if ("s/Sample".equals(((IClassData) data).getClassName())) {
                sample = (IClassData) data;
            }
        }
        reader.finish();
        assertEquals("Sample.java", sample.getSourceFileName());
        assertEquals(Collections.singletonList("s/Sample$Inner"), sample.getInnerClasses());
        // Sample has two methods, calc and the implicit constructor, and the constructor reports
        // the class declaration line, 2, as its line.
        for (IMethodData method : sample.getMethods()) {
            if (method.getName().equals("calc")) {
                assertEquals("(Z)I", method.getDescriptor());
                // The lines come back as an Iterable of unknown order, so they are sorted before
                // they are compared with 4, 5 and 7: the if, the return through Inner and the
                // return -1.
                assertEquals(Arrays.asList(4, 5, 7), sorted(method.getExecutableLines()));
                assertFalse(method.isConstructor());
            } else {
                assertEquals(2, method.getConstructorLine());
            }
        }
    }

    @Test
    public void fullRunMarksExecutedLines() throws Exception {
        // The loader below holds only the compiled classes, so with the runtime handler off the
        // instrumented code must run without the LineCoverage class.
        System.setProperty("jtest.agent.runtimeCoverageHandler", "false");
        File dir = compile("8", "s/Sample", SAMPLE);

        assertEquals(2, instrument(dir));

        // A null parent means the classes come from dir alone and not from the test's own class
        // path, so the instrumented bytes are the ones that run.
        URLClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL() }, null);
        boolean[] lines = runCalc(loader);
        assertTrue(lines[2] && lines[4] && lines[5]);
        assertFalse(lines[7]);
        assertTrue(covArray(loader.loadClass("s.Sample$Inner"))[10]);
    }

    /**
     * With the property cleared, the probes get their array from LineCoverage, once per class;
     * after that the array is kept, so the second calc call returns the very same array and the
     * call count stays at 2.
     */
    @Test
    public void runtimeHandlerGivesArrayOnce() throws Exception {
        File dir = compile("8", "s/Sample", SAMPLE);
        instrument(dir);

        // The counting runtime is compiled into its own folder and placed on the same loader, so
        // the instrumented classes resolve LineCoverage from it.
        URLClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL(), fakeRuntime().toURI().toURL() }, null);
        boolean[] lines = runCalc(loader);
        assertTrue(lines[5]);
        assertSame(lines, runCalc(loader));
        // once for Sample, once for Sample$Inner
        assertEquals(2, loader.loadClass("shaded4jcov.com.parasoft.jtest.runtime.LineCoverage").getField("calls").getInt(null));
    }

    @Test
    public void multisessionAsksRuntimeOnEveryCall() throws Exception {
        // With multi-user coverage on, the probes ask the runtime each time, so two identical calc
        // runs make exactly twice as many calls as one.
        System.setProperty("jtest.agent.enableMultiuserCoverage", "true");
        File dir = compile("8", "s/Sample", SAMPLE);
        instrument(dir);

        URLClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL(), fakeRuntime().toURI().toURL() }, null);
        // Loaded from the same loader before the run, so this Class is the one whose static calls
        // field the instrumented code increments.
        Class<?> runtime = loader.loadClass("shaded4jcov.com.parasoft.jtest.runtime.LineCoverage");
        runCalc(loader);
        int calls = runtime.getField("calls").getInt(null);
        assertTrue(calls > 0);
        runCalc(loader);
        assertEquals(2 * calls, runtime.getField("calls").getInt(null));
    }

    @Test
    public void testScopeRunAddsTracerCallsToJUnit4TestsOnly() throws Exception {
        // With the default switched off and the Test scope, only the JUnit 4 test class is
        // changed: doWork counts one class and Sample stays as compiled.
        NewInstrumentatorUtil.setDefault(false);
        // The test source compiles because compile puts the JUnit jar on the compiler's class
        // path.
        File dir = compile("8", "s/Sample", SAMPLE, "s/SampleTest",
                "package s;\npublic class SampleTest {\n  @org.junit.Test public void calc() { new Sample().calc(true); }\n}\n");
        byte[] original = read(dir, "s/Sample");

        InstrumentationConfiguration cfg = InstrumentationConfiguration.newConfiguration(Collections.singletonList(dir),
                new File(_tmp.getRoot(), "metadata.data"), null, ClasspathContainer.newBuilder().build());
        assertEquals(1, new ClassInstrumentator(cfg, ClassInstrumentator.Scope.Test).doWork());

        assertArrayEquals(original, read(dir, "s/Sample"));
        ClassNode test = new ClassNode();
        new ClassReader(read(dir, "s/SampleTest")).accept(test, 0);
        boolean bTracerCalled = false;
        for (MethodNode method : test.methods) {
            // Looks in calc for any call to a method named beginTest; the owner and descriptor of
            // the call are not checked.
            for (AbstractInsnNode insn : method.instructions) {
                bTracerCalled |= method.name.equals("calc") && insn instanceof MethodInsnNode
                        && ((MethodInsnNode) insn).name.equals("beginTest");
            }
        }
        assertTrue(bTracerCalled);
    }

    @Test
    public void interfaceAndBrokenClassAreLeftAndRunGoesOn() throws Exception {
        // An interface and a file that is not a class must come out byte for byte unchanged, and
        // the run must still finish; the count of 2 is Sample and Sample$Inner, so neither skipped
        // file is counted.
        File dir = compile("8", "s/Sample", SAMPLE, "s/Shape", "package s;\npublic interface Shape {\n  int area();\n}\n");
        byte[] shape = read(dir, "s/Shape");
        byte[] broken = "not a class".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(dir, "s/Broken.class").toPath(), broken);

        assertEquals(2, instrument(dir));
        assertArrayEquals(shape, read(dir, "s/Shape"));
        assertArrayEquals(broken, read(dir, "s/Broken"));
    }

    @Test
    public void secondRunLeavesInstrumentedClassAndCountsIt() throws Exception {
        // A second run over classes it has already instrumented writes the same bytes again but
        // still counts both classes.
        File dir = compile("8", "s/Sample", SAMPLE);
        instrument(dir);
        byte[] instrumented = read(dir, "s/Sample");

        assertEquals(2, instrument(dir));
        assertArrayEquals(instrumented, read(dir, "s/Sample"));
    }

    @Test
    public void java17ClassWithInnerClassIsInstrumented() throws Exception {
        System.setProperty("jtest.agent.runtimeCoverageHandler", "false");
        File dir = compile("17", "s/Sample", SAMPLE);

        assertEquals(2, instrument(dir));
        assertTrue(runCalc(new URLClassLoader(new URL[] { dir.toURI().toURL() }, null))[5]);
    }

    @Test
    public void junit4RunnerOfRelease17GetsItsListenerHookOnce() throws Exception {
        // run refers to the nested class, so the runner carries inner-class attributes through the
        // instrumentation.
        File dir = compile("17", "s/SampleRunner", "package s;\n"
                + "public class SampleRunner extends org.junit.runner.Runner {\n"
                + "  public org.junit.runner.Description getDescription() { return null; }\n"
                + "  public void run(org.junit.runner.notification.RunNotifier notifier) { new Nested(); }\n"
                + "  static class Nested {}\n"
                + "}\n");
        JUnit4RunnerInstrumentator instrumentator = JUnit4RunnerInstrumentator.newInstance(InstrumentationConfiguration
                .newConfiguration(Collections.singletonList(dir), null, null, ClasspathContainer.newBuilder().build()));

        // On the first pass processClass returns the changed bytes, and a field named
        // INSTRUMENTED_MARKER is expected among the fields.
        byte[] instrumented = instrumentator.processClass(read(dir, "s/SampleRunner"), 0);
        ClassNode runner = new ClassNode();
        new ClassReader(instrumented).accept(runner, 0);
        boolean bMarked = false;
        for (FieldNode field : runner.fields) {
            bMarked |= field.name.equals(JUnit4RunnerInstrumentator.INSTRUMENTED_MARKER);
        }
        assertTrue(bMarked);
        // On a second pass over its own output, which it recognises by the marker field,
        // processClass returns null, so the listener hook is added only once.
        assertNull(instrumentator.processClass(instrumented, 0));
        // the adapter keeps the visitor order: each method ends, the class ends once
        new ClassReader(read(dir, "s/SampleRunner")).accept(new AddListenerAdapter(new CheckClassAdapter(new ClassWriter(0), false)),
                ClassReader.EXPAND_FRAMES);
    }

    @Test
    public void handlerFieldIsAddedOnceOverTwoPasses() throws Exception {
        File dir = compile("8", "s/Sample", SAMPLE);
        HandlerInstrumentator instrumentator = HandlerInstrumentator.newInstance(InstrumentationConfiguration
                .newConfiguration(Collections.singletonList(dir), null, null, ClasspathContainer.newBuilder().build()), "__handler");

        // The field instrumentator is run on its own output, and the result is written back; a
        // second __handler field would make the class fail to load, so a load that finds one
        // public Object field named __handler shows the second pass did not add another.
        byte[] once = instrumentator.processClass(read(dir, "s/Sample"), 0);
        Files.write(new File(dir, "s/Sample.class").toPath(), instrumentator.processClass(once, 0));
        URLClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL() }, null);
        assertEquals(Object.class, loader.loadClass("s.Sample").getField("__handler").getType());
    }

    @Test
    public void classpathJarIsReleasedAfterTheRun() throws Exception {
        // Frames of pick merge A and B, whose common superclass is looked up in lib.jar.
        File dir = compile("8", "s/Pick", "package s;\npublic class Pick {\n"
                + "  public Object pick(boolean b) { Object o; if (b) { o = new A(); } else { o = new B(); } return o.toString(); }\n}\n",
                "s/A", "package s;\npublic class A {}\n", "s/B", "package s;\npublic class B {}\n");
        // A and B are moved from the output folder into lib.jar, so the frame computation for pick
        // can only find them in the jar on the class path.
        File jar = new File(_tmp.getRoot(), "lib.jar");
        try (JarOutputStream out = new JarOutputStream(new java.io.FileOutputStream(jar))) {
            for (String name : new String[] { "s/A", "s/B" }) {
                out.putNextEntry(new ZipEntry(name + ".class"));
                out.write(read(dir, name));
                // Deleting each class file after writing it to the jar leaves only Pick in dir,
                // which is why doWork counts one class.
                new File(dir, name + ".class").delete();
            }
        }
        InstrumentationConfiguration cfg = InstrumentationConfiguration.newConfiguration(Collections.singletonList(dir),
                new File(_tmp.getRoot(), "metadata.data"), null, ClasspathContainer.newBuilder().add(Arrays.asList(dir, jar)).build());

        assertEquals(1, new ClassInstrumentator(cfg, ClassInstrumentator.Scope.Code).doWork());
        // On Linux each open file descriptor appears as a symbolic link under /proc/self/fd, so no
        // link may still point at lib.jar once doWork has returned.
        for (String fd : new File("/proc/self/fd").list()) {
            java.nio.file.Path link = new File("/proc/self/fd", fd).toPath();
            assertFalse(Files.isSymbolicLink(link) && jar.toPath().equals(Files.readSymbolicLink(link)));
        }
    }

    /**
     * Compiles the counting runtime into its own folder, under the package and class name the
     * instrumented code calls.
     */
    private File fakeRuntime() throws Exception {
        return compile("8", "shaded4jcov/com/parasoft/jtest/runtime/LineCoverage", FAKE_RUNTIME);
    }

    /**
     * Runs a Code-scope instrumentation of dir with dir itself as the class path, writes metadata
     * to the same temp file on every call and returns how many classes doWork processed.
     */
    private int instrument(File dir) {
        List<File> input = Collections.singletonList(dir);
        InstrumentationConfiguration cfg = InstrumentationConfiguration.newConfiguration(input, new File(_tmp.getRoot(), "metadata.data"),
                null, ClasspathContainer.newBuilder().add(input).build());
        return new ClassInstrumentator(cfg, ClassInstrumentator.Scope.Code).doWork();
    }

    /**
     * Compiles pairs of class name and source into a new directory.
     */
    private File compile(String release, String... namesAndSources) throws Exception {
        File src = _tmp.newFolder();
        File out = _tmp.newFolder();
        // namesAndSources holds pairs, each name followed by its source, so two pairs give an
        // array of six options plus two source paths, eight entries.
        String[] args = new String[6 + namesAndSources.length / 2];
        args[0] = "--release";
        args[1] = release;
        args[2] = "-d";
        args[3] = out.getPath();
        args[4] = "-cp";
        // The class path is the jar or folder that JUnit's Test class was loaded from, so sources
        // can use org.junit and its Runner.
        args[5] = new File(Test.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        for (int i = 0; i < namesAndSources.length; i += 2) {
            File file = new File(src, namesAndSources[i] + ".java");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), namesAndSources[i + 1].getBytes(StandardCharsets.UTF_8));
            args[6 + i / 2] = file.getPath();
        }
        // The compiler returns 0 only on success, and the null streams send its diagnostics to the
        // standard streams.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
        return out;
    }

    /**
     * className uses slashes, as in s/Sample$Inner, and maps straight to its class file.
     */
    private static byte[] read(File dir, String className) throws Exception {
        return Files.readAllBytes(new File(dir, className + ".class").toPath());
    }

    private static boolean[] runCalc(ClassLoader loader) throws Exception {
        Class<?> sample = loader.loadClass("s.Sample");
        // calc(true) must return 2, the value from Inner.twice, before the coverage array is read
        // from Sample.
        assertEquals(2, sample.getMethod("calc", boolean.class).invoke(sample.newInstance(), true));
        return covArray(sample);
    }

    private static boolean[] covArray(Class<?> clazz) throws Exception {
        // __get_cov_array exists only in instrumented classes; it is looked up among the declared
        // methods, made accessible and invoked with a null receiver as a static method.
        Method method = clazz.getDeclaredMethod("__get_cov_array");
        method.setAccessible(true);
        return (boolean[]) method.invoke(null);
    }

    /**
     * Copies the lines into a list and sorts it, so the assertions do not depend on the order of
     * iteration.
     */
    private static List<Integer> sorted(Iterable<Integer> lines) {
        List<Integer> list = new java.util.ArrayList<Integer>();
        for (Integer line : lines) {
            list.add(line);
        }
        Collections.sort(list);
        return list;
    }
}
