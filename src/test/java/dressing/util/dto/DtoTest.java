/*
 * Checks that Gson fills the texture combination DTOs from the textureCombinations.json resource:
 * the response reads as a list, and the first entry's id, texture image, support label, thickness
 * and board width come through.
 */
package dressing.util.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

class DtoTest {

	@Test
	void textureCombinationsFilledFromJson() {
		// The resource is read as UTF-8 so that "Aggloméré" comes through intact.
		TextureCombinationResponse response = new Gson().fromJson(new InputStreamReader(
				getClass().getResourceAsStream("textureCombinations.json"), StandardCharsets.UTF_8),
				TextureCombinationResponse.class);

		TextureCombination combination = response.get(0);
		assertEquals(7, combination.getId());
		assertEquals("H1145.jpg", combination.getTexture().getImage());
		assertEquals("Aggloméré", combination.getSupport().getLabel());
		assertEquals(18, combination.getThickness().getValue());
		assertEquals(2070, combination.getWoodDimension().getWidth());
	}
}
