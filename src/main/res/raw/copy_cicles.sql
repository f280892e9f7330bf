-- Before the debt cycles of one currency are copied into currency %1$d, the live cycles and
-- repayments that currency already has are marked deleted, so a second copy does not double them.;;
UPDATE CreditorsBack SET Deleted = 1 WHERE Deleted = 0 AND NumCurrency = %1$d;;
UPDATE DebtorsBack SET Deleted = 1 WHERE Deleted = 0 AND NumCurrency = %1$d;;
UPDATE Creditors SET Deleted = 1 WHERE Deleted = 0 AND NumCurrency = %1$d;;
UPDATE Debtors SET Deleted = 1 WHERE Deleted = 0 AND NumCurrency = %1$d
