/*
 * Boots the full application with MockMvc and checks the API documentation. The doc.html page must
 * reference its webjars script. Both the v2 and the v3 document must carry the configured title
 * and description, list /core/ok and /ip2region/address, and leave out /error.
 */
package cn.elrotia.framework.example;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * 接口文档: doc.html 与 v2/v3 文档, 标题取自 application.yml
 */
@SpringBootTest
@AutoConfigureMockMvc
class ApiDocsTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void servesDocs() throws Exception {
        mockMvc.perform(get("/doc.html")).andExpect(status().isOk()).andExpect(content().string(containsString("webjars/js/app")));
        // The same assertions run on both formats, and /error, Spring Boot's error path, must be
        // absent from the published paths of each.
        for (String docs : new String[]{"/v2/api-docs", "/v3/api-docs"}) {
            mockMvc.perform(get(docs)).andExpect(status().isOk())
                    .andExpect(jsonPath("$.info.title").value("lingyang-example 接口文档"))
                    .andExpect(jsonPath("$.info.description").value("lingyang-framework 示例应用的接口"))
                    .andExpect(jsonPath("$.paths['/core/ok'].get").exists())
                    .andExpect(jsonPath("$.paths['/ip2region/address'].get").exists())
                    .andExpect(jsonPath("$.paths['/error']").doesNotExist());
        }
    }
}
