/*
 * Checks that the XML mapper rebuilds a Matrix4 from a transform element whose val holds sixteen
 * float elements.
 */
package zaldalix.persistence.databinding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Matrix4;

import dressing.model.persistence.mappers.MapperProvider;

class XmlUnmarshallerTest {

	@Test
	void matrixRebuiltFromItsDpoXml() throws Exception {
		// The sixteen elements hold 0.5, 1.5 and so on up to 15.5.
		StringBuilder xml = new StringBuilder("<transform><val>");
		for (int i = 0; i < 16; i++) {
			xml.append("<float>").append(i).append(".5</float>");
		}
		xml.append("</val></transform>");

		Object matrix = MapperProvider.getXmlMapper().read(
				new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8)), Matrix4.class);

		float[] expected = new float[16];
		for (int i = 0; i < 16; i++) {
			expected[i] = i + .5f;
		}
		// The values must land in val in document order.
		assertArrayEquals(expected, ((Matrix4) matrix).val);
	}
}
