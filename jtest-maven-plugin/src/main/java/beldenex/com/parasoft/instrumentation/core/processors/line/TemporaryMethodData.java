/*
 * Per-method scratch data filled by InstructionsCollector: the set of labels targeted by jumps and
 * a map from each line-starting label to its line.
 */
package beldenex.com.parasoft.instrumentation.core.processors.line;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import beldenex.org.objectweb.asm.Label;

public class TemporaryMethodData {

	private final Set<Label> _jumpInstructionTargets = new HashSet<Label>();
	private final Map<Label, Integer> _labelLine = new HashMap<Label, Integer>();

	public void addJumpInstructionTarget( Label label ) {

		_jumpInstructionTargets.add(label);
	}

	public void addLineLabelMapping( Label label, int line ) {

		// A label given two lines keeps the last one.
		_labelLine.put(label, line);
	}

	int getLineFor( Label label ) {

		// Unboxing throws NullPointerException for a label with no line; check isLineRelatedLabel
		// first.
		return _labelLine.get(label);
	}

	Map<Label, Integer> getLineLabelMap() {

		return _labelLine;
	}

	boolean isJumpInstructionTarget( Label label ) {

		return _jumpInstructionTargets.contains(label);
	}

	boolean isLineRelatedLabel( Label label ) {

		return _labelLine.containsKey(label);
	}

	public boolean wasAnyLineExecuted( Label label, int lastVisitedLine ) {

		// -1 means no line visited yet. Example: a line label with lastVisitedLine 7 gives true,
		// with -1 false.
		return isLineRelatedLabel(label) && (lastVisitedLine != -1);
	}

}
