/*
 * Locates the JVM's boot classpath as a list of existing file paths. find() tries four sources in
 * order: the jrt-fs.jar of a Java 9 or later runtime, the sun.boot.class.path property, the
 * java.boot.class.path property, and finally the first property whose name contains
 * "boot.class.path". It throws BootClasspathNotFoundException when none of them yields a list. The
 * helpers only read system properties and check files, so the result follows the running JVM.
 */
package com.ellelia.jtest.plugin;

import com.ellelia.jtest.plugin.exception.BootClasspathNotFoundException;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class BootClasspathFinder
{
    /**
     * Only static methods are offered; no instances are created.
     */
    private BootClasspathFinder(){}

    /**
     * This method finds BootClasspath of java . It is split into 4 steps:
     * <br> 1). iterate over all properties and search for java.vm.specification.version to check Java version
     * <br> 2). take sun.boot.class.path Java property
     * <br> 3). take java.boot.class.path Java property
     * <br> 4). take the first property which contains "boot.class.path" in name
     *
     * @return boot path classpath
     * @throws BootClasspathNotFoundException if fails
     */
    public static final List<String> find() throws BootClasspathNotFoundException {
        List<String> java9Path =  findJarsBasedOnJavaHome();
        // An empty list means the VM reported a specification version below 9, so the
        // property-based lookups follow.
        if(java9Path.size() != 0)
        {
            return java9Path;
        }
        List<String> sunBootClassPath = getClasspathFromProperty("sun.boot.class.path");
        // A set property returns a list even when none of its entries exist, so an empty list can
        // come back here without the later properties being tried.
        if(sunBootClassPath != null)
        {
            return sunBootClassPath;
        }
        List<String> javaBootClassPath = getClasspathFromProperty("java.boot.class.path");
        if(javaBootClassPath != null){
            return javaBootClassPath;
        }
        // Property names come from a hashtable enumeration, so when several names match, which one
        // wins is not fixed.
        String sOtherProperty = findBootClassVariable();
        if(sOtherProperty != null)
        {
            return getClasspathFromProperty(sOtherProperty);
        }
        throw new BootClasspathNotFoundException("Boot classpaths is not found!");
    }

    /**
     * Returns a one-element list holding lib/jrt-fs.jar under java.home when
     * java.vm.specification.version parses to 9 or more; e.g. "11" gives 11.0 and a list, while
     * "1.8" gives 1.8 and an empty list. On 9 or later a missing jar raises the exception instead
     * of letting find() fall back.
     */
    private static List<String> findJarsBasedOnJavaHome() throws BootClasspathNotFoundException {
        Properties systemProperties = System.getProperties();
        Enumeration<?> namesOfProperties = systemProperties.propertyNames();
        List<String> paths = new ArrayList<String>();
        while (namesOfProperties.hasMoreElements()) {
            String sNextName = (String) namesOfProperties.nextElement();
            if ("java.vm.specification.version".equals(sNextName)) {
                String javaVersion = System.getProperty(sNextName);
                if(Double.parseDouble(javaVersion) >= 9.0){
                    String javaHome = System.getProperty("java.home");
                    File libsFolder = new File(javaHome + "/lib");
                    String normalizedPath = normalize(libsFolder.getAbsolutePath() + "/jrt-fs.jar");
                    File file = new File(normalizedPath);
                    if(!file.exists()){
                        throw new BootClasspathNotFoundException(MessageFormat.format("Required bootpath jar:{0} was not found!", normalizedPath));
                    }
                    paths.add(normalizedPath);
                }
            }
        }
        return paths;
    }

    /**
     * Backslashes become slashes, e.g. "C:\jdk\lib/jrt-fs.jar" becomes "C:/jdk/lib/jrt-fs.jar".
     */
    private static String normalize(String path){
        return path.replace('\\', '/');
    }
    
    public static String findBootClassVariable(){
        Properties systemProperties = System.getProperties();
        Enumeration<?> namesOfProperties = systemProperties.propertyNames();
        while (namesOfProperties.hasMoreElements()) {
            String sNextName = (String) namesOfProperties.nextElement();
            if(sNextName.contains("boot.class.path")){
                return sNextName;
            }
        }
        return null;
    }

    /**
     * Splits the property on the platform path separator and keeps, in order, only the entries
     * that exist on disk; e.g. "a.jar:gone.jar" on Unix gives ["a.jar"] when only a.jar exists.
     * Returns null for a null name or an unset property.
     */
    public static List<String> getClasspathFromProperty(String sPropertyName)
    {
        if(sPropertyName == null)
        {
            return null;
        }
        String sProperty = System.getProperty(sPropertyName);
        if(sProperty != null)              
        {
            String[] aPaths = sProperty.split(File.pathSeparator);
            List<String> paths = new ArrayList<String>(aPaths.length);
            for (String path : aPaths) {
                if(new File(path).exists())
                {
                    paths.add(path);
                }
            }
            return paths;
        }
        return null;
    }
}
