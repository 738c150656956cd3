/*
 * Packs a test identity, made of an optional project name, an optional file path, a class name and
 * a method name, into one '#'-separated string, and splits such a string back into a TestId.
 * Encoding writes only the parts that are present, and decoding tells them apart by how many
 * separators it finds, so both directions depend on the same separator and field order. TestId is
 * a value object whose equality and hash cover all four fields.
 */
package beldenex.com.parasoft.instrumentation.util;

import java.io.File;

public class TestIdEncDecUtil {
	
	public static class TestId {
		public final String sProjectName;
		public final String sFileAbsolutePath;
		public final String sFullyQualifiedName;
		public final String sMethodName;
		
		public TestId(String sProjectName,
					  String sFileAbsPath,
					  String sFullyQualifiedName,
					  String sMethodName) {
			
			this.sProjectName = sProjectName;
			this.sFileAbsolutePath = sFileAbsPath;
			this.sFullyQualifiedName = sFullyQualifiedName;
			this.sMethodName = sMethodName;
		}
		
		/**
		 * Combines the four fields with a multiply-by-31 scheme, treating null as 0, so equal
		 * objects get equal hashes.
		 */
		@Override
		public int hashCode() {
			
			final int HASH_CODE_SEED = 31;
			int iResult = 1;
			iResult = HASH_CODE_SEED * iResult + (sFileAbsolutePath == null
					      								? 0 : sFileAbsolutePath.hashCode());
			
			iResult = HASH_CODE_SEED * iResult + (sFullyQualifiedName == null
					  									? 0 : sFullyQualifiedName.hashCode());
			
			iResult = HASH_CODE_SEED * iResult + (sMethodName == null
					  									? 0 : sMethodName.hashCode());
			
			iResult = HASH_CODE_SEED * iResult + (sProjectName == null
					 									? 0 : sProjectName.hashCode());
			return iResult;
		}

		/**
		 * Each field is compared null-safely: two nulls match, and null against a value does not.
		 */
		@Override
		public boolean equals(Object obj) {
			
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			TestId other = (TestId) obj;
			if (sFileAbsolutePath == null) {
				if (other.sFileAbsolutePath != null) {
					return false;
				}
			} 
			else if (!sFileAbsolutePath.equals(other.sFileAbsolutePath)) {
				return false;
			}
			if (sFullyQualifiedName == null) {
				if (other.sFullyQualifiedName != null) {
					return false;
				}
			} 
			else if (!sFullyQualifiedName.equals(other.sFullyQualifiedName)) {
				return false;
			}
			if (sMethodName == null) {
				if (other.sMethodName != null) {
					return false;
				}
			} 
			else if (!sMethodName.equals(other.sMethodName)) {
				return false;
			}
			if (sProjectName == null) {
				if (other.sProjectName != null) {
					return false;
				}
			} 
			else if (!sProjectName.equals(other.sProjectName)) {
				return false;
			}
			return true;
		}
	}
	
	/**
	 * A null directory gives a null path, so the result then holds only the class and method.
	 */
	public static String encode (File fTestedProjectParent,
								 String sFullyQualifiedName,
								 String sMethodName) {
		
		return encode((fTestedProjectParent == null ? null
													: fTestedProjectParent.getAbsolutePath()),
				sFullyQualifiedName, sMethodName);
	}
	
	public static String encode (String sFullyQualifiedName,
								 String sMethodName) {
		
		return encode(null, null, sFullyQualifiedName, sMethodName);
	}
	
	/**
	 * The single String before the class name is taken as the file path, not the project name.
	 */
	public static String encode (String sFileAbsPath,
				 String sFullyQualifiedName,
				 String sMethodName) {
	
		return encode(null, sFileAbsPath, sFullyQualifiedName, sMethodName);
	}
	
	/**
	 * For example, ("proj", "/a/b", "com/x/Foo", "t1") gives "proj#/a/b#com.x.Foo#t1", and with
	 * both prefixes null it gives "com.x.Foo#t1". The class name must not be null, since
	 * replaceSlash calls a method on it.
	 */
	public static String encode (String sProjectName,
						  		 String sFileAbsPath,
						  		 String sFullyQualifiedName,
						  		 String sMethodName) {
		
		StringBuffer sbRes = new StringBuffer();
		if (sProjectName != null) {
			sbRes.append(sProjectName);
			sbRes.append(_SEPARATOR);
		}
		if (sFileAbsPath != null) {
			sbRes.append(sFileAbsPath);
			sbRes.append(_SEPARATOR);
		}
		sbRes.append(replaceSlash(sFullyQualifiedName));
		sbRes.append(_SEPARATOR);
		sbRes.append(sMethodName);
		return sbRes.toString();
	}
	
	private static String replaceSlash(String sStr) {
		return sStr.replace('/', '.');
	}
	
	/**
	 * Splits on the first, second and last '#'. One separator gives class and method, and two give
	 * path, class and method. Three or more give project, path, everything between the second and
	 * last separator as the class, and then the method.
	 */
	public static TestId decode(String sInputTestId) {
		
		if (sInputTestId == null 
			|| sInputTestId.trim().length() <= 0) {
			
			throw new IllegalArgumentException("Got empty or null string to decode");
		}
		// The input needs at least one '#'; with none, both indexes are -1 and substring(0, -1)
		// below throws.
		int iFirstSeparatorPos = sInputTestId.indexOf(_SEPARATOR);
		int iSecondSeparatorPos = sInputTestId.indexOf(_SEPARATOR, iFirstSeparatorPos + 1);
		int iLastSeparatorPos = sInputTestId.lastIndexOf(_SEPARATOR);
		String sProjectName = null;
		String sFileAbsolutePath = null;
		String sFullyQualifiedName = null;
		String sMethodName = null;
		if(iSecondSeparatorPos < 0) { //fullyQualifiedClassName + methodName
			sFullyQualifiedName = sInputTestId.substring(0, iFirstSeparatorPos);
			sMethodName = sInputTestId.substring(iFirstSeparatorPos+1);
		}
		else if(iSecondSeparatorPos == iLastSeparatorPos) { //filePath + fullyQualifiedClassName + methodName
			sFileAbsolutePath = sInputTestId.substring(0, iFirstSeparatorPos);
			sFullyQualifiedName = sInputTestId.substring(iFirstSeparatorPos+1, iSecondSeparatorPos);
			sMethodName = sInputTestId.substring(iSecondSeparatorPos+1);
		}
		else{//projectName + filePath + fullyQualifiedClassName + methodName
			sProjectName = sInputTestId.substring(0, iFirstSeparatorPos);
			sFileAbsolutePath = sInputTestId.substring(iFirstSeparatorPos+1, iSecondSeparatorPos);
			sFullyQualifiedName = sInputTestId.substring(iSecondSeparatorPos+1, iLastSeparatorPos);
			sMethodName = sInputTestId.substring(iLastSeparatorPos+1);
		}
		return new TestId(sProjectName, sFileAbsolutePath, sFullyQualifiedName, sMethodName);
	}
	
	private TestIdEncDecUtil() { /* static class */ }
	/**
	 * A single '#' joins the fields, and decode relies on counting its occurrences.
	 */
	private static final String _SEPARATOR = "#";
}
