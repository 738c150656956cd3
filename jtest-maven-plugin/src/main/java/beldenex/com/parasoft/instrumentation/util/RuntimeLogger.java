/*
 * Process-wide static logger that filters messages by a numeric level and hands them to one
 * replaceable consumer held in a shared static field. The level starts from the LOG.LEVEL system
 * property and can be replaced with resetLogLevel. debug, info and warn are dropped when their
 * level number exceeds it, while error and println always reach the consumer. Calling onHold swaps
 * in a buffering consumer, and a later configure or setBackend replays the buffered entries into
 * the new consumer, so messages logged before the output is chosen are kept. Consumers write to
 * standard output, to an appended file, or to both.
 */
package beldenex.com.parasoft.instrumentation.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RuntimeLogger {
    /*
     * Interface
     */
    public static void onHold() {
        // Returns early so a second call doesn't replace the current buffer and lose the entries
        // it already holds.
        if (isOnHold()) return;
        _consumer = new OnHoldConsumer();
    }

    public static boolean isOnHold() {
        return _consumer instanceof OnHoldConsumer;
    }

    /**
     * If the file cannot be opened, the exception is printed and output falls back to standard
     * output alone. When the file opens, bAdditionOnly true sends entries only to the file, and
     * false sends them to the console and then the file.
     */
    public static void configure(File addition, boolean bAdditionOnly) {
        FileOutputConsumer another = null;
        try {
            if (addition != null) another = new FileOutputConsumer(addition.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The previous consumer is kept so that, if it was buffering, its entries are replayed
        // into the newly chosen consumer after the swap.
        ILogEventConsumer stored = _consumer;
        if (another != null && ! bAdditionOnly) _consumer = new CombinedConsumer(SystemOutputConsumer.getInstance(), another);
        else if (another != null) _consumer = another;
        else _consumer = SystemOutputConsumer.getInstance();

        if (stored instanceof OnHoldConsumer) ((OnHoldConsumer) stored).flush(_consumer);
    }

    public static void debug(String sMessage) {
        if (! shouldLog(Level.DEBUG)) return;
        _consumer.log(sMessage, Level.DEBUG);
    }

    public static void info(String sMessage) {
        if (! shouldLog(Level.INFO)) return;
        _consumer.log(sMessage, Level.INFO);
    }

    public static void warn(String sMessage) {
        if (! shouldLog(Level.WARN)) return;
        _consumer.log(sMessage, Level.WARN);
    }

    /**
     * There is no level check here, so error entries reach the consumer whatever level is set.
     */
    public static void error(String sMessage) {
        _consumer.log(sMessage, Level.ERROR);
    }

    public static void error(Throwable t) {
        error(getStacktrace(t));
    }
    
    public static void debug(Throwable t) {
        debug(getStacktrace(t));
    }
    
    /**
     * Renders the throwable's printed stack trace into a string, using the platform default
     * charset, so it can be logged as one message.
     */
    private static String getStacktrace(Throwable t) {
        ByteArrayOutputStream byteArrOut = null;
        PrintStream printSt = null;
        try {
            byteArrOut = new ByteArrayOutputStream();
            printSt = new PrintStream(byteArrOut);
            t.printStackTrace(printSt);
            return new String(byteArrOut.toByteArray());
        } 
        finally { Helper.close(printSt); Helper.close(byteArrOut); }
    }

    /**
     * Logged at MESSAGE level with no filtering; the console consumer prints such text without the
     * tag prefix.
     */
    public static void println(String sMessage) {
        _consumer.log(sMessage, Level.MESSAGE);
    }

    /**
     * True only when the level number equals DEBUG's, which is 4.
     */
    public static boolean isDebugOn() {
        if (_iLogLevel == Level.DEBUG.getLevel())
            return true;
        else
            return false;
    }

    /*
     * Implementation
     */
    private static ILogEventConsumer _consumer = SystemOutputConsumer.getInstance();

    /**
     * Replaces the consumer directly; as in configure, any entries buffered by a held consumer are
     * replayed into the new one.
     */
    public static void setBackend(ILogEventConsumer b) {
        ILogEventConsumer stored = _consumer;
        _consumer = b;
        if (stored instanceof OnHoldConsumer) ((OnHoldConsumer) stored).flush(_consumer);
    }

    /**
     * Higher numbers mean more detail. With the level at 3 (INFO), DEBUG (4) is dropped, while
     * INFO, WARN and ERROR pass.
     */
    private static boolean shouldLog(Level check) {
        if (check.getLevel() <= _iLogLevel) return true;
        return false;
    }

    // default log level is set to error
    private static int _iLogLevel =
            Level.getLevel(System.getProperty("LOG.LEVEL")).getLevel();

    public static interface ILogEventConsumer {
        void log(String sMessage, Level level);
    }

    public static final class Level {
        private Level(int iLevel, String sLabel) {
            _level = iLevel;
            _sLabel = sLabel;
        }

        public String getLabel() {
            return _sLabel;
        }

        public int getLevel() {
            return _level;
        }

        /**
         * Maps a property string to a Level. null gives ERROR, "2" gives WARN, and any number of 4
         * or more or any non-numeric text gives DEBUG.
         */
        public static Level getLevel(String s) {
            if (s == null) return ERROR;
            try {
                int iLevel = Integer.parseInt(s);
                if (DEBUG.getLevel() <= iLevel) return DEBUG;
                for(int i = 0; i < _aAll.length; i++) {
                    Level l = _aAll[i];
                    if (l.getLevel() == iLevel) return l;
                }
            } catch (NumberFormatException x) {
                return DEBUG;
            }
            return DEBUG;
        }
        
        public static final Level DEBUG = new Level(4, "DEBUG");
        public static final Level INFO = new Level(3, "INFO");
        public static final Level WARN = new Level(2, "WARN");
        public static final Level ERROR = new Level(1, "ERROR");
        public static final Level MESSAGE = new Level(0, "MSG");
        private final int _level;
        private final String _sLabel;
        /**
         * Holds the levels a number can select in getLevel; MESSAGE is not among them.
         */
        private static final Level[] _aAll = {
                DEBUG, INFO, WARN, ERROR
        };
    }

    /**
     * Immutable record of one buffered call, replayed later by OnHoldConsumer.flush.
     */
    private static class LogEntry {
        private LogEntry(String sMessage, Level level) {
            _level = level;
            _sMessage = sMessage;
        }

        public String toString() {
            return new StringBuffer("LogEntry: ").append(_level._sLabel).append(", ").append(_sMessage).toString();
        }

        public final Level _level;
        public final String _sMessage;
    }

    /**
     * Buffers up to 100 entries in arrival order; entries beyond that are only counted.
     */
    private static class OnHoldConsumer implements ILogEventConsumer {
        public OnHoldConsumer() {
            _history = new ArrayList();
        }

        public void log(String sMessage, Level level) {
            if (_history.size() >= _HISTORY_SIZE_LIMIT) {
                _iSkipped++;
                return;
            }
            _history.add(new LogEntry(sMessage, level));
        }

        /**
         * Replays entries oldest first, removing each one, then adds a single WARN entry with the
         * count of dropped entries. For example, 130 calls while held give 100 replays and then
         * "Skipped entries: 30".
         */
        public void flush(ILogEventConsumer consumer) {
            while( _history.size() > 0) {
                LogEntry le = (LogEntry) _history.remove(0);
                consumer.log(le._sMessage, le._level);
            }
            if (_iSkipped > 0)
                consumer.log(new StringBuffer("Skipped entries: ").append(_iSkipped).toString(),
                        Level.WARN);
        }

        private ArrayList _history;
        private int _iSkipped = 0;
        private static final int _HISTORY_SIZE_LIMIT = 100;
    }

    /**
     * Single shared instance that writes to the System.out stream captured when the class is
     * initialised.
     */
    private static class SystemOutputConsumer implements ILogEventConsumer {
        public void log(String sMessage, Level level) {
            if (level == Level.MESSAGE) {
                _OUT.println(sMessage);
                return;
            }
            // Non-MESSAGE entries come out as, for example, "[JTEST][WARN]: text ", with a
            // trailing space.
            _OUT.println(_FORMATTER.format(new Object[]{level.getLabel(), sMessage}));
        }

        static ILogEventConsumer getInstance() {
            return _INSTANCE;
        }

        private static final ILogEventConsumer _INSTANCE = new SystemOutputConsumer();

        private static final String _TEMPLATE = "[JTEST][{0}]: {1} ";
        private static final MessageFormat _FORMATTER = new MessageFormat(_TEMPLATE);
        private static final PrintStream _OUT = System.out;
    }

    private static class FileOutputConsumer implements ILogEventConsumer {

        /**
         * Opens the file in append mode, so earlier content is kept across runs.
         */
        private FileOutputConsumer(String sFileAbsPath) throws FileNotFoundException {
            _OUT = new PrintStream(new FileOutputStream(sFileAbsPath, true));
        }

        /**
         * Each line carries the level label and a month-day time stamp before the text. It is
         * flushed at once, so it reaches the file even though the stream is never closed here.
         */
        public void log(String sMessage, Level level) {
            _OUT.println(_FORMATTER.format( new Object[] {
                    level.getLabel(), _DATE_FORMAT.format(new Date()), sMessage }));
            
            _OUT.flush();
        }

        private static ILogEventConsumer _INSTANCE = null;
        
        private static final String _TEMPLATE = "[JTEST][{0}][{1}]: {2} ";
        private static final MessageFormat _FORMATTER = new MessageFormat(_TEMPLATE);
        
        private static final SimpleDateFormat _DATE_FORMAT = new SimpleDateFormat("MM-dd hh:mm:ss".intern());
        
        private final PrintStream _OUT;
    }

    private static ILogEventConsumer _EMPTY_OUTPUT_CONSUMER = new ILogEventConsumer() {
            public void log(String sMMessage, Level l) {
                
            }
        }; 
        
    /**
     * Forwards each entry to both consumers in constructor order; configure passes the console
     * first and the file second.
     */
    private static class CombinedConsumer implements ILogEventConsumer {
        private CombinedConsumer(ILogEventConsumer one, ILogEventConsumer two) {
            _one = one;
            _two = two;
        }

        public void log(String sMessage, Level l) {
            _one.log(sMessage, l);
            _two.log(sMessage, l);
        }

        private final ILogEventConsumer _one;
        private final ILogEventConsumer _two;
    }

    /**
     * Sets the threshold directly with no range check. A value of 2 lets WARN and ERROR through
     * but drops INFO and DEBUG.
     */
    public static void resetLogLevel( int logLevel ){
        _iLogLevel = logLevel;
    }
    
    public static final String CMD_PROMPT = "Jtest: > ";
}
