/*
 * Drives a four-function calculator as a state machine over five fields: the number being typed
 * (entry), the left and right operands, the last result and the pending operator. Button handlers
 * move CalcNumber objects between these slots, while digits, period and sign edit the entry in
 * place through CalcNumber. "=" and an operator pressed after a complete expression call calc.
 * calc builds a result from left, operator and right and then notifies the DoCalcListener. The
 * getters read the same fields to show the current number and the whole "left op right = result"
 * line.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

public class CalcData {
    private static final String MARK_NONE = "";
    private static final String MARK_PLUS = "+";
    private static final String MARK_MINUS = "-";
    private static final String MARK_MULTI = "*";
    private static final String MARK_DIVIDE = "/";
    private static final String MARK_EQUAL = "=";

    /**
     * Pending operator; NONE makes calc return the left operand unchanged as the result.
     */
    public enum MARK {
        NONE,
        PLUS,
        MINUS,
        MULTI,
        DIVIDE
    }

    /**
     * entry may be null, meaning nothing is being typed; left is set only once an operand has been
     * committed by "=" or an operator, and result is non-null only directly after a calculation.
     */
    private CalcNumber mCalcNumberEntry = new CalcNumber(); //入力数値
    private CalcNumber mCalcNumberLeft = null;              //左側データ
    private CalcNumber mCalcNumberRight = null;             //右側データ
    private CalcNumber mCalcNumberResult = null;            //計算結果
    private MARK mMark = MARK.NONE;                         //符合

    /**
     * Called after each calculation that actually runs; may be null.
     */
    private DoCalcListener mDoCalcListener = null;

    public CalcData(DoCalcListener doCalcListener) {
        mDoCalcListener = doCalcListener;
    }

    /**
     * Before any operator the typed entry is the left operand, so the left side falls back to it.
     */
    public CalcNumber getLeftNumber() {
        return (mCalcNumberLeft != null) ? mCalcNumberLeft : mCalcNumberEntry;
    }

    /**
     * Null until a left operand exists; after "2+" with "3" typed it returns the entry 3.
     */
    public CalcNumber getRightNumber() {
        return (mCalcNumberLeft != null) ?
                ((mCalcNumberRight != null) ? mCalcNumberRight : mCalcNumberEntry) :
                null;
    }

    public CalcNumber getResultNumber() {
        return mCalcNumberResult;
    }

    /**
     * Stores a copy, so later edits to the caller's number do not reach the entry; if a result is
     * on show, the old expression is discarded first and the new number starts a fresh
     * calculation.
     */
    public void setEntryNumber(CalcNumber calcNumberEntry) {
        if (mCalcNumberResult != null) {
            mCalcNumberResult = null;
            mCalcNumberLeft = null;
            mCalcNumberRight = null;
            mMark = MARK.NONE;
        }
        mCalcNumberEntry = new CalcNumber(calcNumberEntry);
    }

    public MARK getMark() {
        return mMark;
    }

    /**
     * Checks only the result; false when no result exists.
     */
    public boolean isError() {
        return mCalcNumberResult != null && mCalcNumberResult.isError();
    }

    public boolean hasResult() {
        return mCalcNumberResult != null;
    }

    /**
     * Picks the most recent value: result, then entry, then right, then left; null when all four
     * are null, as after all clear.
     */
    public String getDrawValue(boolean useComma_) {
        CalcNumber draw = null;
        if (mCalcNumberResult != null) {
            draw = mCalcNumberResult;
        } else if (mCalcNumberEntry != null) {
            draw = mCalcNumberEntry;
        } else if (mCalcNumberRight != null) {
            draw = mCalcNumberRight;
        } else if (mCalcNumberLeft != null) {
            draw = mCalcNumberLeft;
        }
        return (draw != null) ? draw.getString(useComma_) : null;
    }

    /**
     * Builds the history line from whichever slots are set, e.g. "2+3=5"; "=" is appended
     * unconditionally, so "2+" with nothing after it gives "2+=".
     */
    public String getCalcResult(boolean useComma_) {
        StringBuilder string = new StringBuilder();

        if (mCalcNumberLeft != null) {
            string.append(mCalcNumberLeft.getString(useComma_));
        }
        String mark;
        switch (mMark) {
            case PLUS:
                mark = MARK_PLUS;
                break;
            case MINUS:
                mark = MARK_MINUS;
                break;
            case MULTI:
                mark = MARK_MULTI;
                break;
            case DIVIDE:
                mark = MARK_DIVIDE;
                break;
            default:
                mark = MARK_NONE;
                break;
        }
        string.append(mark);
        if (mCalcNumberRight != null) {
            string.append(mCalcNumberRight.getString(useComma_));
        }
        string.append(MARK_EQUAL);
        if (mCalcNumberResult != null) {
            string.append(mCalcNumberResult.getString(useComma_));
        }

        return string.toString();
    }

    /**
     * Empties every slot and reports whether any of the four numbers was set before; a pending
     * operator alone does not count.
     */
    public boolean onClick_ButtonAllClear() {
        boolean doWrite = false;

        if (mCalcNumberResult != null) {
            doWrite = true;
        }
        if (mCalcNumberLeft != null) {
            doWrite = true;
        }
        if (mCalcNumberRight != null) {
            doWrite = true;
        }
        if (mCalcNumberEntry != null) {
            doWrite = true;
        }
        mCalcNumberResult = null;
        mCalcNumberLeft = null;
        mCalcNumberRight = null;
        mCalcNumberEntry = null;
        mMark = MARK.NONE;

        return doWrite;
    }

    /**
     * Undoes one step in this order: a shown result, then the whole typed entry, then the
     * operator; returns false only when none of these exists.
     */
    public boolean onClick_ButtonClear() {
        // After a result, the right operand becomes editable again; left and operator are kept, so
        // "=" recomputes with the new value. With no right operand, e.g. after "5=", the left
        // operand goes back to being the entry, as with delete.
        if (mCalcNumberResult != null) {
            mCalcNumberResult = null;
            mCalcNumberEntry = mCalcNumberRight;
            mCalcNumberRight = null;
            if (mCalcNumberEntry == null) {
                mCalcNumberEntry = mCalcNumberLeft;
                mCalcNumberLeft = null;
            }
        } else if (mCalcNumberEntry != null) {
            // The whole entry goes at once; delete removes a single character instead.
            mCalcNumberEntry = null;
        } else if (mMark != MARK.NONE) {
            // Dropping the operator makes the left operand the entry again, so "2+" then clear
            // leaves 2 editable.
            mMark = MARK.NONE;
            mCalcNumberEntry = mCalcNumberLeft;
            mCalcNumberLeft = null;
        } else {
            return false;
        }

        return true;
    }

    /**
     * Same order as clear, except that a typed entry loses one character at a time through
     * CalcNumber.deleteNumber.
     */
    public boolean onClick_ButtonDelete() {
        if (mCalcNumberResult != null) {
            mCalcNumberResult = null;
            if (mCalcNumberRight != null) {
                mCalcNumberEntry = mCalcNumberRight;
                mCalcNumberRight = null;
            } else {
                mCalcNumberEntry = mCalcNumberLeft;
                mCalcNumberLeft = null;
            }
        } else if (mCalcNumberEntry != null) {
            if (!mCalcNumberEntry.deleteNumber()) {
                // deleteNumber returns false once no digit or sign remains, so the empty entry is
                // dropped and the next press removes the operator.
                mCalcNumberEntry = null;
            }
        } else if (mMark != MARK.NONE) {
            mMark = MARK.NONE;
            mCalcNumberEntry = mCalcNumberLeft;
            mCalcNumberLeft = null;
        } else {
            return false;
        }

        return true;
    }

    /**
     * Returns false only when there is neither a result, a left operand nor an entry to compute
     * with.
     */
    public boolean onClick_ButtonEqual() {
        if (mCalcNumberResult != null) {
            // Right and the operator are kept, so pressing "=" again repeats the last step: "2+3="
            // gives 5, the next "=" gives 8.
            mCalcNumberLeft = mCalcNumberResult;
            mCalcNumberResult = null;
        } else if (mCalcNumberLeft != null) {
            if (mCalcNumberEntry != null) {
                mCalcNumberRight = mCalcNumberEntry;
                mCalcNumberEntry = null;
            } else {
                // With no second number a copy of the left operand is reused: "4*=" gives 16.
                mCalcNumberRight = new CalcNumber(mCalcNumberLeft);
            }
        } else {
            if (mCalcNumberEntry == null) {
                return false;
            }
            // A lone number followed by "=" becomes the left operand, and with no operator set it
            // is shown unchanged as the result.
            mCalcNumberLeft = mCalcNumberEntry;
            mCalcNumberEntry = null;
        }

        calc(true);
        return true;
    }

    /**
     * Always returns true; the new operator replaces any pending one.
     */
    public boolean onClick_ButtonMark(MARK mark) {
        if (mCalcNumberResult != null) {
            mCalcNumberLeft = mCalcNumberResult;
            mCalcNumberRight = null;
            mCalcNumberResult = null;
        } else if (mCalcNumberLeft != null) {
            if  (mCalcNumberEntry != null) {
                mCalcNumberRight = mCalcNumberEntry;
                mCalcNumberEntry = null;
                // Chaining evaluates strictly left to right: "2+3*" computes 2+3 first, so left
                // becomes 5 and the operator becomes "*". The listener gets false because no "="
                // was pressed.
                calc(false);
                mCalcNumberLeft = mCalcNumberResult;
                mCalcNumberResult = null;
                mCalcNumberRight = null;
            }
        } else {
            if (mCalcNumberEntry != null) {
                mCalcNumberLeft = mCalcNumberEntry;
                mCalcNumberEntry = null;
            } else {
                // An operator with nothing typed starts from an empty number, which shows as 0.
                mCalcNumberLeft = new CalcNumber();
            }
        }
        mMark = mark;

        return true;
    }

    /**
     * With no entry, the sign applies to a copy of the shown result, so "2+3=" then the sign key
     * gives an entry of -5, and onEntry clears the old expression.
     */
    public boolean onClick_ButtonSign() {
        onEntry(mCalcNumberResult);
        return mCalcNumberEntry.reverseSign();
    }

    /**
     * Period and digits begin an empty entry through onEntry(null), so after a result the next
     * digit starts a new calculation; the return value is false when CalcNumber rejects the input,
     * such as a second period or a digit beyond the limit.
     */
    public boolean onClick_ButtonPeriod() {
        onEntry(null);
        return mCalcNumberEntry.setPeriod();
    }

    public boolean onClick_ButtonNumber(int number) {
        onEntry(null);
        return mCalcNumberEntry.addNumber(number);
    }

    /**
     * Acts only when no entry exists: it creates one from a copy of calcNumberNext (empty when
     * null) and, if a result is on show, discards the whole finished expression.
     */
    private void onEntry(CalcNumber calcNumberNext) {
        if (mCalcNumberEntry == null) {
            mCalcNumberEntry = new CalcNumber(calcNumberNext);
            if (mCalcNumberResult != null) {
                mCalcNumberResult = null;
                mCalcNumberLeft = null;
                mCalcNumberRight = null;
                mMark = MARK.NONE;
            }
        }
    }

    /**
     * Does nothing without a left operand; otherwise it sets a result and tells the listener
     * whether "=" (true) or an operator (false) triggered it.
     */
    private void calc(boolean doEqual_) {
        if (mCalcNumberLeft != null) {
            switch (mMark) {
                case NONE:
                    calcNone();
                    break;
                case PLUS:
                    calcPlus();
                    break;
                case MINUS:
                    calcMinus();
                    break;
                case MULTI:
                    calcMulti();
                    break;
                case DIVIDE:
                    calcDivide();
                    break;
                default:
                    break;
            }

            //計算実行時の処理
            if (mDoCalcListener != null) {
                mDoCalcListener.doCalc(doEqual_);
            }
        }
    }

    /**
     * The result shares the left object instead of copying it.
     */
    private void calcNone() {
        mCalcNumberResult = mCalcNumberLeft;
    }

    /**
     * Each operator writes into a fresh CalcNumber, so an overflow or zero-divide error lands on
     * the result and not on the operands.
     */
    private void calcPlus() {
        mCalcNumberResult = new CalcNumber();
        mCalcNumberResult.calcPlus(mCalcNumberLeft, mCalcNumberRight);
    }

    private void calcMinus() {
        mCalcNumberResult = new CalcNumber();
        mCalcNumberResult.calcMinus(mCalcNumberLeft, mCalcNumberRight);
    }

    private void calcMulti() {
        mCalcNumberResult = new CalcNumber();
        mCalcNumberResult.calcMulti(mCalcNumberLeft, mCalcNumberRight);
    }

    private void calcDivide() {
        mCalcNumberResult = new CalcNumber();
        mCalcNumberResult.calcDivide(mCalcNumberLeft, mCalcNumberRight);
    }

    /**
     * doEqual_ tells an "=" press apart from a calculation caused by chaining operators.
     */
    public interface DoCalcListener {
        void doCalc(boolean doEqual_);
    }

}
