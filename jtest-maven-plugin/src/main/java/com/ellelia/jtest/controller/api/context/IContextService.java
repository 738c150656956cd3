package com.ellelia.jtest.controller.api.context;

import com.ellelia.jtest.context.api.IPath;
import com.ellelia.jtest.context.api.ITestingContext;
import com.ellelia.jtest.context.api.ITree;
import com.ellelia.jtest.context.api.exceptions.ContextServiceException;
import com.ellelia.jtest.controller.api.configuration.IJtestApplicationContext;
import com.ellelia.jtest.controller.api.exceptions.ExitCodeException;
import com.ellelia.xtest.services.api.IParasoftService;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Service that resolves the classpath, testing context and context tree for a Jtest application
 * context. getTestingContext and getContext are declared never to return null. Any lookup may
 * instead throw ExitCodeException once the run's exit code is known, so callers must handle it
 * separately from ContextServiceException.
 */
public interface IContextService extends IParasoftService
{
	/**
	 * Returns set of IPath entities, forming the full classpath
	 * 
	 * @param appContext the Jtest application context
	 * @return set of IPath entities forming the classpath
	 * @throws ContextServiceException if a service-specific error occurred
	 * @throws ExitCodeException if the exit code for the execution has been determined
	 */
	public Set<IPath> getClasspath( IJtestApplicationContext appContext ) throws ContextServiceException, ExitCodeException;
	
	/**
	 * Returns the testing context.
	 */
	@Nonnull
	public ITestingContext getTestingContext( @Nonnull IJtestApplicationContext appContext )
		throws ContextServiceException, ExitCodeException;
	
	/**
	 * Returns the context tree.
	 */
	@Nonnull
	public ITree getContext( @Nonnull IJtestApplicationContext appContext )
		throws ContextServiceException, ExitCodeException;
	
	/**
	 * Creates the path to file with saved in this file classpath.
	 * @param includes list of patterns to be included in classpath
	 * @param excludes list of patterns to be excluded in classpath
	 * @param outputFile temporary classpath file location or <code>null</code>
	 * @return path to file with saved in this file classpath
	 * @throws Exception if some issue occurred
	 */
	public String createSimpleClasspathFile( 
		@Nonnull  String     projectName,
		          String     workingDir,
		          String     binDir,
		          String     libDir,
		          List<String> includes,
		          List<String> excludes,
		          String     outputFile,
		          Map<String, Set<String>> attributes ) throws Exception;
	
	/**
     * Allows to do some service cleanup.
     */
	public void cleanup();
}
