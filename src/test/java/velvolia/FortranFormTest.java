package velvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FortranFormTest {

	@Test
	void aCarryToTenKeepsOneLeadingDigit() {
		FortranForm ff = new FortranForm(3);
		// 9.9995 rounds to 10.000 with three decimals; the carry must renormalise to 1.000E+01,
		// not give 10.000E+00.
		ff.setPowerForm(9.9995);
		assertEquals("1.000E+01", ff.powForm);
		ff.setPowerForm(-99.996);
		assertEquals("-1.000E+02", ff.powForm);
	}
}
