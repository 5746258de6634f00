/*
 * Holds one calculator number as text: integer digits, decimal digits, a period flag, a sign and
 * an error state, with at most VALUE_MAX_LENGTH digits in both parts together. Keyboard input
 * edits it digit by digit through addNumber, setPeriod, reverseSign and deleteNumber. Arithmetic
 * goes through doubles instead: getValue parses getString(false), and setValue writes a double
 * back as at most eight significant digits or flags an overflow. The calc methods read two
 * operands this way, combine them and store the outcome in this object. setString and getString
 * convert to and from text, including the two error words.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

/**
 * 《数値クラス》
 ****************************************************/
public class CalcNumber {
    private static final String ERROR_OVERFLOW = "OverFlow";
    private static final String ERROR_ZERODIVIDE = "ZeroDivide";

    /**
     * NOT means a valid number; any other value makes getString return its error word instead of
     * the digits.
     */
    protected enum ERROR {
        NOT,
        OVERFLOW,
        ZERODIVIDE
    }

    /**
     * Digit limit shared by typing and by setValue; integer and decimal digits count toward it
     * together.
     */
    protected static final int VALUE_MAX_LENGTH = 8;

    private ERROR mError = ERROR.NOT;

    /**
     * A null integer part is shown as "0"; a null decimal part means no decimals, even when
     * mPeriod is set, as in "12.".
     */
    private StringBuilder mInteger = null;   //数値整数部
    private StringBuilder mDecimal = null;   //数値小数部
    private boolean mPeriod = false;     //小数点
    private boolean mMinus = false;      //符号

    protected CalcNumber() {

    }

    /**
     * Copies the digit builders rather than sharing them, so edits to the copy never change the
     * source; a null source gives an empty number, shown as 0.
     */
    protected CalcNumber(CalcNumber calcNumber) {
        if (calcNumber != null) {
            this.mError = calcNumber.mError;
            if (calcNumber.mInteger != null) {
                this.mInteger = new StringBuilder(calcNumber.mInteger);
            }
            if (calcNumber.mDecimal != null) {
                this.mDecimal = new StringBuilder(calcNumber.mDecimal);
            }
            this.mPeriod = calcNumber.mPeriod;
            this.mMinus = calcNumber.mMinus;
        }
    }

    protected CalcNumber(String value) {
        setString(value);
    }

    protected boolean isError() {
        return mError != ERROR.NOT;
    }
    protected ERROR getError() {
        return mError;
    }

    /**
     * With commas, groups of three are taken from the right: "1234567" gives "1,234,567". No
     * integer digits yields "0".
     */
    protected String getInteger(boolean useComma_) {
        String string;
        if (mInteger != null) {
            if (useComma_) {
                StringBuilder builder = new StringBuilder();
                int i = mInteger.length();
                while (i > 3) {
                    builder.insert(0, mInteger.substring(i - 3,i));
                    builder.insert(0, ',');
                    i -= 3;
                }
                builder.insert(0, mInteger.substring(0,i));
                string = builder.toString();
            } else {
                string = mInteger.toString();
            }
        } else {
            string = "0";
        }
        return string;
    }

    protected String getDecimal() {
        return (mDecimal != null) ? mDecimal.toString() : null;
    }

    protected boolean isMinus() {
        return mMinus;
    }

    protected boolean hasPeriod() {
        return mPeriod;
    }

    /**
     * An error number reads as 0, and so does text that Double.parseDouble rejects; the calc
     * methods therefore treat an error operand as 0.
     */
    protected double getValue() {
        double value = 0;
        if (!isError()) {
            try {
                String valueString = getString(false);
                value = Double.parseDouble(valueString);
            } catch (NumberFormatException e) {
                e.fillInStackTrace();
            }
        }
        return value;
    }

    /**
     * Resets every field first, so a number that held an error can be reused.
     */
    protected boolean setValue(double value) {
        mError = ERROR.NOT;
        mInteger = null;
        mDecimal = null;
        mPeriod = false;
        mMinus = false;

        if (value < 0) {
            value = -value;
            mMinus = true;
        }
        //整数桁の取得
        int integerLength = (value < 1) ? 0 : (int)Math.log10(value) + 1;
        if (integerLength <= VALUE_MAX_LENGTH) {
            //小数桁の取得
            int decimalLength = 0;
            double decimalMulti = 1;
            // The digits left over go to decimals: 3 integer digits leave 5, so decimalMulti
            // becomes 100000.
            while (integerLength + decimalLength < VALUE_MAX_LENGTH) {
                ++decimalLength;
                decimalMulti *= 10;
            }

            // Scales to a whole number so digits can be peeled off with % 10: 123.456 becomes
            // 12345600.
            long intTemp = Math.round(value * decimalMulti);
            if (decimalLength > 0) {
                StringBuilder decimalString = new StringBuilder("");

                // Decimal digits come off from the right, and trailing zeros are skipped until the
                // first non-zero digit, so 12345600 yields "456" and leaves 123 in intTemp; the
                // period is set only if some decimal digit is non-zero.
                for (int i = 0; i < decimalLength; ++i) {
                    int num = (int) (intTemp % 10);
                    intTemp /= 10;
                    if (num != 0 || mPeriod) {
                        mPeriod = true;
                        decimalString.insert(0, num);
                    }
                }
                if (mPeriod) {
                    mDecimal = decimalString;
                }
            }

            // Below 1 the integer part stays null: 0.5 gives 50000000, so decimal "5", shown as
            // "0.5". A digit carried by rounding is kept: 9.999999999 gives "10", and a ninth
            // integer digit is an overflow.
            if (integerLength > 0 || intTemp > 0) {
                StringBuilder numberString = new StringBuilder("");

                for (int i = 0; i < integerLength || intTemp > 0; ++i) {
                    int num = (int) (intTemp % 10);
                    intTemp /= 10;
                    numberString.insert(0, num);
                }
                if (numberString.length() > VALUE_MAX_LENGTH) {
                    mError = ERROR.OVERFLOW;
                    return false;
                }

                mInteger = numberString;
            }

        } else {
            // Nine or more integer digits before rounding, e.g. 123456789, are an overflow and no
            // digits are stored.
            mError = ERROR.OVERFLOW;
            return false;
        }


        return true;
    }

    /**
     * Reads the form getString(false) produces, plus the two error words: "-12.5" gives minus,
     * integer "12" and decimal "5"; ".5" and "12." keep the period with only one part set.
     */
    public void setString(String string) {
        mError = ERROR.NOT;
        mInteger = null;
        mDecimal = null;
        mPeriod = false;
        mMinus = false;

        if (string != null) {
            if (ERROR_OVERFLOW.equals(string)) {
                mError = ERROR.OVERFLOW;
            } else if (ERROR_ZERODIVIDE.equals(string)) {
                mError = ERROR.ZERODIVIDE;
            } else {
                StringBuilder valueString = new StringBuilder(string);

                //符号判定
                if (valueString.charAt(0) == '-') {
                    mMinus = true;
                    valueString.deleteCharAt(0);
                }
                //小数点判定
                int length = valueString.length();
                int postition = valueString.indexOf(".");
                if (postition < 0) {
                    //小数点なし
                    mInteger = valueString;
                } else if (postition == 0) {
                    //先頭に小数点あり
                    valueString.deleteCharAt(0);
                    mDecimal = valueString;
                    mPeriod = true;
                } else if (postition == length - 1) {
                    // 末尾に小数点あり
                    valueString.deleteCharAt(postition);
                    mInteger = valueString;
                    mPeriod = true;
                } else {
                    //小数点あり
                    StringBuilder numberString = new StringBuilder(valueString.subSequence(0, postition));
                    mInteger = numberString;
                    numberString = new StringBuilder(valueString.subSequence(postition + 1, length));
                    mDecimal = numberString;
                    mPeriod = true;
                }
            }
        }
    }

    /**
     * Inverse of setString: sign, integer part (or "0"), period, then decimals; an error yields
     * only its word.
     */
    public String getString(boolean useComma_) {
        String string;
        if (mError == ERROR.OVERFLOW) {
            string = ERROR_OVERFLOW;
        } else if (mError == ERROR.ZERODIVIDE) {
            string = ERROR_ZERODIVIDE;
        } else {
            StringBuilder valueString = new StringBuilder("");

            if (mMinus) {
                valueString.append("-");
            }
            //整数部文字列
            valueString.append(getInteger(useComma_));

            //小数点部
            if (mPeriod) {
                //小数点あり
                valueString.append(".");
            }
            //小数部文字列
            if (mDecimal != null) {
                valueString.append(mDecimal);
            }

            string = valueString.toString();
        }
        return string;
    }

    /**
     * Removes the last typed piece: a decimal digit, then the period, then an integer digit, then
     * the sign, so "1.5" becomes "1." then "1" then empty. Returns true while any digit or the
     * sign remains.
     */
    protected boolean deleteNumber() {
        if (mDecimal != null) {
            //小数削除
            int last = mDecimal.length();
            int first = last - 1;
            if (first > 0) {
                mDecimal.setLength(first);
            } else {
                mDecimal = null;
            }
        } else if (mPeriod) {
            mPeriod = false;
        } else if (mInteger != null) {
            //整数削除
            int last = mInteger.length();
            int first = last - 1;
            if (first > 0) {
                mInteger.setLength(first);
            } else {
                mInteger = null;
            }
        } else  if (mMinus) {
            //符号削除
            mMinus = false;
        }
        return (mDecimal != null || mInteger != null || mMinus);
    }

    /**
     * Returns false when the digit limit is reached; the digit is then not added.
     */
    protected boolean addNumber(int number) {
        if (mPeriod) {
            //小数追加
            int length = (mInteger != null) ? mInteger.length() : 0;
            if (mDecimal != null) {
                length += mDecimal.length();
                if (length < VALUE_MAX_LENGTH) {
                    mDecimal.append(number);
                } else {
                    return false;
                }
            } else {
                // With no integer digits, the first decimal digit is accepted.
                if (mInteger != null && length >= VALUE_MAX_LENGTH) {
                    return false;
                }
                mDecimal = new StringBuilder();
                mDecimal.append(number);
            }
        } else {
            //整数追加
            if (mInteger != null) {
                int length = mInteger.length();
                if (length < VALUE_MAX_LENGTH) {
                    mInteger.append(number);
                } else {
                    return false;
                }
            } else {
                // A leading 0 is not stored, since an empty integer part already shows as "0"; the
                // press still returns true.
                if (number > 0) {
                    mInteger = new StringBuilder();
                    mInteger.append(number);
                }
            }
        }
        return true;
    }

    /**
     * A second period is refused with false and the number is left unchanged.
     */
    protected boolean setPeriod() {
        if (!mPeriod) {
            mPeriod = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Toggles the sign and always returns true; an empty number becomes "-0".
     */
    protected boolean reverseSign() {
        if (!mMinus) {
            mMinus = true;
        } else {
            mMinus = false;
        }
        return true;
    }

    /**
     * A null operand counts as 0, and so does an error operand through getValue; setValue stores
     * the sum and returns false on overflow.
     */
    protected boolean calcPlus(CalcNumber calcNumberLeft, CalcNumber calcNumberRight) {
        double leftValue = (calcNumberLeft != null) ? calcNumberLeft.getValue() :0;
        double rightValue = (calcNumberRight != null) ? calcNumberRight.getValue() :0;
        return setValue(leftValue + rightValue);
    }

    protected boolean calcMinus(CalcNumber calcNumberLeft, CalcNumber calcNumberRight) {
        double leftValue = (calcNumberLeft != null) ? calcNumberLeft.getValue() :0;
        double rightValue = (calcNumberRight != null) ? calcNumberRight.getValue() :0;
        return setValue(leftValue - rightValue);
    }

    protected boolean calcMulti(CalcNumber calcNumberLeft, CalcNumber calcNumberRight) {
        double leftValue = (calcNumberLeft != null) ? calcNumberLeft.getValue() :0;
        double rightValue = (calcNumberRight != null) ? calcNumberRight.getValue() :0;
        return setValue(leftValue * rightValue);
    }

    /**
     * A divisor of zero, including an error operand read as 0, sets ZERODIVIDE without touching
     * the digits, which getString then hides behind the error word; other quotients go through
     * setValue, so 1/3 gives "0.33333333".
     */
    protected boolean calcDivide(CalcNumber calcNumberLeft, CalcNumber calcNumberRight) {
        double leftValue = (calcNumberLeft != null) ? calcNumberLeft.getValue() :0;
        double rightValue = (calcNumberRight != null) ? calcNumberRight.getValue() :0;
        if (rightValue == 0) {
            mError = ERROR.ZERODIVIDE;
            return false;
        } else {
            return setValue(leftValue / rightValue);
        }
    }


}
