/*
 * Compiles expression text into CompiledFunction bytecode and wraps function definitions as
 * NamedFunction. The constructor builds a lexer, a parser, a declaration parser and two code
 * generators, all sharing one SyntaxException. compile streams tokens from the lexer through the
 * parser into the evaluator, then copies the generator's buffers into arrays trimmed to size.
 * compileFunction splits off a "name(args)=" head, parses it with the declaration parser, and
 * tries constant folding when no arguments were declared. Otherwise it compiles the body in a
 * fresh symbol frame with compiler. Every call reuses and overwrites the state of these same
 * objects.
 */
package app.calc.parser;

import java.util.Stack;
import java.util.Vector;

import org.javia.arity.SyntaxException;

public final class ExpressionEvaluator {
    public ExpressionEvaluator() {
        // One exception object is handed to every stage, so all of them report errors through the
        // same instance.
        final SyntaxException errorHandler = new SyntaxException();
        Lexer newLexer = new Lexer();
        newLexer.buffer = new char[32];
        newLexer.exception = errorHandler;
        lexer = newLexer;
        Parser parser = new Parser();
        parser.stack = new Stack<>();
        parser.depth = 0;
        parser.exception = errorHandler;
        parserState = parser;
        DeclarationParser declarationParser = new DeclarationParser();
        // -2 means no argument list was declared; compileFunction checks for this value to decide
        // on constant folding and on taking the counted arity.
        declarationParser.arity = -2;
        declarationParser.argNames = new Vector<>();
        declarationParser.exception = errorHandler;
        functionTable = declarationParser;
        ArityCodeGenerator arityGenerator = new ArityCodeGenerator(errorHandler);
        // The generator's stack is the EvalContext's own stack, so both work on one array.
        arityGenerator.stack = (arityGenerator.context = new EvalContext()).stack;
        double[] constantRe = arityGenerator.constantRe = new double[1];
        double[] constantIm = arityGenerator.constantIm = new double[1];
        Function[] functionArray = arityGenerator.functionArray = new Function[1];
        byte[] codeArray = arityGenerator.codeArray = new byte[1];
        // Placeholder compiled function made from one-element arrays.
        arityGenerator.compiled = new CompiledFunction(0, codeArray, constantRe, constantIm, functionArray);
        compiler = arityGenerator;
        evaluator = new CodeGenerator(errorHandler);
        functionParser = new FunctionDeclaration();
    }

    public final Lexer lexer;
    public final Parser parserState;
    public final DeclarationParser functionTable;
    public final ArityCodeGenerator compiler;
    public final CodeGenerator evaluator;
    public final FunctionDeclaration functionParser;

    /**
     * Returns a zero-arity CompiledFunction whose code, constants and function table are copies of
     * what the evaluator produced while scanning the expression.
     */
    public final CompiledFunction compile(Symbols parser, String expression) {
        CodeGenerator currentState = evaluator;
        currentState.symbols = parser;
        Parser state = parserState;
        state.consumer = currentState;
        // Scanning drives the parser, which feeds the evaluator and fills its code, constants and
        // functions buffers; syntax errors propagate from here.
        lexer.scan(expression, state);
        Object empty = CompiledFunction.EMPTY;
        ByteBuffer2 generatedCode = currentState.code;
        int codeSize = generatedCode.size;
        // Only size bytes are copied, because the ByteBuffer2 capacity is usually larger after
        // doubling.
        byte[] generatedCodeArray = new byte[codeSize];
        System.arraycopy(generatedCode.buffer, 0, generatedCodeArray, 0, codeSize);
        ConstantBuffer constantPool = currentState.constants;
        int constantCount = constantPool.size;
        double[] constantPoolArray = new double[constantCount];
        System.arraycopy((double[]) constantPool.re, 0, constantPoolArray, 0, constantCount);
        // imaginary parts are only kept when at least one of them is non-zero
        int i = 0;
        double[] imaginaryConstants;
        while (true) {
            int size = constantPool.size;
            if (i >= size) {
                // With all imaginary parts zero the array stays null; for example, constants 2 and
                // 3.5 with imaginary parts 0 and 0 give null, while a single 2i keeps the whole
                // array.
                imaginaryConstants = null;
                break;
            }
            double[] im = (double[]) constantPool.im;
            if (im[i] != 0.0) {
                imaginaryConstants = new double[size];
                System.arraycopy(im, 0, imaginaryConstants, 0, size);
                break;
            }
            i++;
        }
        FunctionBuffer functions = currentState.functions;
        int functionCount = functions.size;
        Function[] functionTableArray = new Function[functionCount];
        System.arraycopy(functions.items, 0, functionTableArray, 0, functionCount);
        return new CompiledFunction(0, generatedCodeArray, constantPoolArray, imaginaryConstants, functionTableArray);
    }

    /**
     * Compiles a definition such as "f(x)=x*2" or a bare body into a NamedFunction whose name is
     * null when no '=' is present.
     */
    public final NamedFunction compileFunction(Symbols parser, String function) throws SyntaxException {
        FunctionDeclaration cf = functionParser;
        Lexer declarationLexer = lexer;
        DeclarationParser declarationParser = functionTable;
        // a definition is either a plain body or "head=body"
        int indexOf = function.indexOf('=');
        double[] imaginaryConstants = null;
        // For "x*2", with no '=', the whole text becomes the body with no name, no arguments and
        // arity -2.
        if (indexOf == -1) {
            cf.body = function;
            cf.name = null;
            cf.argNames = FunctionDeclaration.NO_ARGS;
            cf.arity = -2;
        } else {
            String head = function.substring(0, indexOf);
            // Skips past the '=', so "f(x)=x*2" gives the head "f(x)" and the body "x*2".
            indexOf++;
            cf.body = function.substring(indexOf);
            // Scanning the head fills the declaration parser's name, arity and argNames.
            declarationLexer.scan(head, declarationParser);
            cf.name = declarationParser.name;
            int argCount = declarationParser.arity;
            String[] argNames;
            // An arity of 0 or -2 takes the shared empty NO_NAMES array.
            if (argCount > 0) {
                argNames = new String[argCount];
                declarationParser.argNames.copyInto(argNames);
            } else {
                argNames = DeclarationParser.NO_NAMES;
            }
            cf.argNames = argNames;
            cf.arity = declarationParser.arity;
        }
        // declaration is the same object as cf, now holding the split definition.
        FunctionDeclaration declaration = functionParser;
        Function expression;
        if (declaration.arity == -2) {
            // without declared arguments, try to reduce the body to a constant
            try {
                // keeps catching the checked SyntaxException legal
                if (false) {
                    throw (SyntaxException) null;
                }
                // Evaluates the body with no argument values. CodeGenerator.NOT_CONSTANT means the
                // body cannot be folded, so a full compile follows; any other syntax error is
                // rethrown.
                Complex value = compile(parser, declaration.body).eval(CompiledFunction.NO_VALUES);
                ConstantFunction constant = new ConstantFunction();
                expression = constant;
                // Stores a new Complex set from the result, not the result object itself.
                Complex copy = new Complex();
                copy.set(value);
                constant.value = copy;
            } catch (SyntaxException e) {
                if (e != CodeGenerator.NOT_CONSTANT) {
                    throw e;
                }
                expression = null;
            }
        } else {
            expression = null;
        }
        if (expression == null) {
            // Saves the current symbol frame and starts an empty one, so argument names shadow
            // outer symbols only while the body compiles.
            synchronized (parser) {
                parser.frames.push(parser.currentFrame);
                parser.currentFrame = null;
            }
            String[] var = functionParser.argNames;
            for (int i = 0; i < var.length; i++) {
                String varName = var[i];
                // The i-th argument gets kind -3 and byte i + 37, so x in "f(x,y)" gets 37 and y
                // gets 38.
                parser.add(new Symbol(varName, -3, (byte) (i + 37)));
            }
            try {
                Parser p = parserState;
                CodeGenerator currentState = compiler;
                currentState.symbols = parser;
                p.consumer = currentState;
                lexer.scan(functionParser.body, p);
            } finally {
                // Runs even when scanning throws, so the saved frame is always restored.
                parser.popFrame();
            }
            int declaredArity = functionParser.arity;
            // Without a declared arity, the arity counted by compiler while scanning is used.
            int r = declaredArity == -2 ? compiler.arity : declaredArity;
            CodeGenerator generator = compiler;
            Object empty = CompiledFunction.EMPTY;
            ByteBuffer2 generatedCode = generator.code;
            int codeSize = generatedCode.size;
            byte[] generatedCodeArray = new byte[codeSize];
            System.arraycopy(generatedCode.buffer, 0, generatedCodeArray, 0, codeSize);
            ConstantBuffer constantPool = generator.constants;
            int constantCount = constantPool.size;
            double[] constantPoolArray = new double[constantCount];
            System.arraycopy((double[]) constantPool.re, 0, constantPoolArray, 0, constantCount);
            int i = 0;
            while (true) {
                int size = constantPool.size;
                if (i >= size) {
                    break;
                }
                double[] im = (double[]) constantPool.im;
                if (im[i] != 0.0) {
                    imaginaryConstants = new double[size];
                    System.arraycopy(im, 0, imaginaryConstants, 0, size);
                    break;
                }
                i++;
            }
            FunctionBuffer functions = generator.functions;
            int functionCount = functions.size;
            Function[] functionTableArray = new Function[functionCount];
            System.arraycopy(functions.items, 0, functionTableArray, 0, functionCount);
            expression = new CompiledFunction(r, generatedCodeArray, constantPoolArray, imaginaryConstants, functionTableArray);
        }
        String functionName = functionParser.name;
        NamedFunction result = new NamedFunction();
        // function is a ConstantFunction when folding succeeded, and otherwise a CompiledFunction.
        result.function = expression;
        result.name = functionName;
        return result;
    }
}
