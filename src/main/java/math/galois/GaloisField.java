package math.galois;

import retrofit2.g0_2;

public final class GaloisField {

    public static final GaloisField instance = new GaloisField();

    public final g0_2 zero;
    public final g0_2 one;

    /**
     * Implements addition in GF(929).
     *
     * @param a the first operand of the addition
     * @param b the second operand of the addition
     * @return the remainder of the sum of a and b when divided by the characteristic of the finite field (929)
     */
    public int add(int a, int b) {
        // Operands must lie in 0..928, so the sum stays at most 1856.
        return (a + b) % 929;
    }

    /**
     * Powers of the generator 3 in GF(929), indexed by exponent.
     */
    public final int[] expTable = new int[929];

    /**
     * An array to store the logarithms of the elements of a finite field GF(929).
     * The array is initialized with 929 elements, representing the logarithmic values of all elements in the finite field with 929 elements.
     */
    public final int[] logTable = new int[929];

    /**
     * Initializes the exponential and logarithmic tables of a finite field GF(929).
     * The exponential table stores successive powers of the generator 3,
     * while the logarithmic table stores the logarithms of the elements in the finite field.
     */
    public GaloisField() {
        int value = 1;
        for (int index = 0; index < 929; index++) {
            expTable[index] = value;
            // The product stays below 2787 (928 × 3), well within int range. The last entry,
            // expTable[928], wraps back to 1.
            value = (value * 3) % 929;
        }
        // Stops at 927 so the wrapped expTable[928] = 1 cannot overwrite logTable[1] = 0.
        // logTable[0] stays 0 without meaning, which is why zero is guarded in multiply and
        // inverse.
        for (int index = 0; index < 929 - 1; index++) {
            int element = expTable[index];
            logTable[element] = index;
        }
        zero = new g0_2(this, new int[]{0});
        one = new g0_2(this, new int[]{1});
    }

    /**
     * Calculates the product of two elements in a finite field GF(929).
     *
     * @param a the first operand of the multiplication operation
     * @param b the second operand of the multiplication operation
     * @return the product of the two operands in the finite field
     */
    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Exponents add modulo 928, the number of non-zero elements. multiply(3, 9) uses logs 1
        // and 2 to return expTable[3] = 27.
        int sum = (logTable[a] + logTable[b]) % (929 - 1);
        return expTable[sum];
    }

    /**
     * Calculates the multiplicative inverse of an element in a finite field GF(929).
     * The multiplicative inverse of an element a is the unique element b such that a*b = 1 in the finite field.
     *
     * @param a the element to calculate the inverse of
     * @return the multiplicative inverse of a in the finite field
     * @throws ArithmeticException if a is zero
     */
    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // For a = 1 the exponent is 928, which needs the 929th table entry. inverse(3) reads
        // expTable[927] = 310, since 3 × 310 = 930 ≡ 1.
        int exponent = 929 - 1 - logTable[a];
        return expTable[exponent];
    }
}
