/*
 * Declares an operation that reads an input byte array and writes its result into a separate
 * output array.
 */
package unnamed;

interface BlockPermutation {
    void permute(byte[] input, byte[] output);
}
