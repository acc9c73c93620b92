/*
 * Holds a 3x3 float matrix as nine values in row-major order, indices 00..22 as drawn above
 * multiply. Values are copied in and out, so callers never share the backing array. multiply
 * updates this matrix in place, and inverseMatrix returns a new one.
 */
package com.lanvitor.android.sdk.media.util;

public class Matrix3 {
    private float []data = new float[9];
    public Matrix3(){
    }
    public Matrix3(float[] data){
        this();
        setValues(data);
    }

    /**
     * Copies data.length entries. Fewer than nine leaves the rest unchanged, and more than nine
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setValues(float[] data){
        int len = data.length;
        for(int i = 0;i < len;i++){
            this.data[i] = data[i];
        }
    }

    public float[] getValues() {
        float[] data = new float[9];
        System.arraycopy(this.data,0,data,0,9);
        return data;
    }

    public Matrix3 copy(){
        return new Matrix3(getValues());
    }

    /**
     *         <Br>00 01 02
     *         <Br>10 11 12
     *         <Br>20 21 22
     *         <Br>
     */
    public void multiply(Matrix3 matrix3){
        // Both operands are snapshotted first because data is overwritten while later products
        // still need the old values. This also makes m.multiply(m) correct; the result is this =
        // this × matrix3.
        float[] lData = copy().getValues();
        float[] rData = matrix3.copy().getValues();
        data[0] = lData[0] * rData[0] + lData[1] * rData[3] + lData[2] * rData[6];
        data[1] = lData[0] * rData[1] + lData[1] * rData[4] + lData[2] * rData[7];
        data[2] = lData[0] * rData[2] + lData[1] * rData[5] + lData[2] * rData[8];
        data[3] = lData[3] * rData[0] + lData[4] * rData[3] + lData[5] * rData[6];
        data[4] = lData[3] * rData[1] + lData[4] * rData[4] + lData[5] * rData[7];
        data[5] = lData[3] * rData[2] + lData[4] * rData[5] + lData[5] * rData[8];
        data[6] = lData[6] * rData[0] + lData[7] * rData[3] + lData[8] * rData[6];
        data[7] = lData[6] * rData[1] + lData[7] * rData[4] + lData[8] * rData[7];
        data[8] = lData[6] * rData[2] + lData[7] * rData[5] + lData[8] * rData[8];
    }
    /**
     * Valid only for scale-plus-translation matrices [sx 0 tx; 0 sy ty; 0 0 1]; other entries are
     * ignored. Example: sx=2, tx=6 gives 0.5 and -3. A zero scale yields Infinity.
     */
    public Matrix3 inverseMatrix(){
        float[] matrixArray = copy().getValues();
        float x = matrixArray[0];
        float y = matrixArray[4];
        matrixArray[0] =  1 / x;
        matrixArray[1] = 0;
        matrixArray[2] = (data[2] / x ) * -1;
        matrixArray[3] = 0;
        matrixArray[4] = 1 / y;
        matrixArray[5] = (data[5] / y) * -1;
        matrixArray[6] = 0;
        matrixArray[7] = 0;
        matrixArray[8] = 1;
        return new Matrix3(matrixArray);
    }
}
