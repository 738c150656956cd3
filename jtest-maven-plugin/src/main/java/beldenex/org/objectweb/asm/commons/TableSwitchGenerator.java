package beldenex.org.objectweb.asm.commons;

import beldenex.org.objectweb.asm.Label;

/**
 * Used by the {@link GeneratorAdapter#tableSwitch tableSwitch} method to
 * generate the code for the switch cases.
 */
public interface TableSwitchGenerator {

    /**
     * Generates the code for a switch case.
     * 生成给定值情况下对应的字节码数据,同时方法应该要求执行完成后,需要回到主switch结束处
     *
     * @param key the case key.
     * @param end a label that corresponds to the end of the switch statement.
     * This label can be used to jump out of the switch, providing a 'break' in
     * the case.
     */
    void generateCase(int key, Label end);

    /**
     * Generates the code for the default switch case.
     * 与case一样,如果default有的话就向字节码里面添加default对应的数据代码逻辑
     */
    void generateDefault();
}
